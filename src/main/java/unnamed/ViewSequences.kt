package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** The view itself, followed by every view below it when it is a group. */
val View.selfAndDescendants: Sequence<View>
    get() = sequence {
        yield(this@selfAndDescendants)
        // A plain view yields only itself. A group with two children yields three views.
        if (this@selfAndDescendants is ViewGroup) {
            yieldAll(this@selfAndDescendants.descendants)
        }
    }
