package com.callalin.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One premium privilege as the premium screen lists it; type 1 also shows the plan's count of times. */
class PriviledgeInfo(@DrawableRes val icon: Int, @StringRes val title: Int, val type: Int = 0)
