/*
 * Joins declaration-container and annotated-element roles for a class reference, adding no
 * members.
 */
package app.reflect

public interface KClass<T : Any> : KDeclarationContainer, KAnnotatedElement {

}
