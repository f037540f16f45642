package flipboard.util

import com.flipboard.bottomsheet.commons.a_2
import java.util.ArrayList

internal class ExcludedPackageFilter(private val excludedPackages: ArrayList<String>) : a_2.d_2 {
    override fun a(info: a_2.b): Boolean {
        // Keeps a target unless the package name of info.c is in excludedPackages.
        return !excludedPackages.contains(info.c.packageName)
    }
}
