/*
 * Default splash provider that inherits all behaviour from TouTiaoSplashProvider unchanged.
 */
package splashad;

public class TouTiaoSplashAdDefault extends TouTiaoSplashProvider {
}
