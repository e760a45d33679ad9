package com.app.inrestovalet.common

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's plain bottom sheets; each subclass inflates its own layout.
 */
abstract class ValetBottomSheetFragment : BottomSheetDialogFragment()
