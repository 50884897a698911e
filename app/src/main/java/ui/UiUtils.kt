/*
 * Provides two view helpers. One attaches a lifecycle observer by unwrapping a Context until it
 * reaches a LifecycleOwner. The other reduces a background Drawable to a GradientDrawable and
 * throws a RuntimeException when it cannot.
 */
package ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Recurses through baseContext for either ContextThemeWrapper type. Any other context that is not
 * a LifecycleOwner, such as an application context, matches no branch, so the observer is silently
 * never added.
 */
fun observeLifecycle(context: Context, observer: LifecycleObserver) {
    when (context) {
        is LifecycleOwner -> {
            context.lifecycle.addObserver(observer)
        }
        is ContextThemeWrapper -> {
            observeLifecycle(context.baseContext, observer)
        }
        is androidx.appcompat.view.ContextThemeWrapper -> {
            observeLifecycle(context.baseContext, observer)
        }
    }
}


/** 从Drawable中读出GradientDrawable  **/
fun toGradientDrawable(drawable: Drawable) : GradientDrawable {
    return when(drawable) {
        is GradientDrawable -> {
            drawable
        }
        is ColorDrawable -> {
            // A plain color yields a new GradientDrawable with that color, so changes to the
            // result don't reach the original ColorDrawable.
            GradientDrawable().apply {
                setColor(drawable.color)
            }
        }
        is InsetDrawable -> {
            drawable.drawable?.let {
                when(it) {
                    is RippleDrawable -> {
                        // For a ripple inside an inset, only the ripple's first layer is
                        // converted.
                        toGradientDrawable(it.getDrawable(0))
                    }
                    else -> {
                        toGradientDrawable(it)
                    }
                }
            } ?: run {
                throw RuntimeException("Error reading background... Use a shape or a color in xml!")
            }
        }

        is StateListDrawable -> {
            // Only the drawable for the current state is checked, so the result depends on the
            // view's state at the time of the call.
            if(drawable.current is GradientDrawable) {
                drawable.current as GradientDrawable
            } else {
                throw RuntimeException("Error reading background... Use a shape or a color in xml!")
            }
        }
        is LayerDrawable -> {
            // Only the bottom layer is converted, and any layers above it are ignored.
            toGradientDrawable(drawable.getDrawable(0))
        }
        else -> {
            throw RuntimeException("Error reading background... Use a shape or a color in xml!")
        }
    }
}
