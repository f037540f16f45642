package flipboard.util

import com.flipboard.bottomsheet.commons.IntentPickerSheetView
import java.util.ArrayList

internal class ExcludedPackageFilter(private val excludedPackages: ArrayList<String>) : IntentPickerSheetView.Filter {
    override fun include(info: IntentPickerSheetView.ActivityInfo): Boolean {
        // Keeps a target unless the package name of its component is in excludedPackages.
        return !excludedPackages.contains(info.componentName.packageName)
    }
}
