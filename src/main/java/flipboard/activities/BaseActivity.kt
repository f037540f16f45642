package flipboard.activities

import androidx.lifecycle.ViewModel

/**
 * Screen-scoped state that outlives configuration changes; subclasses hold what their screen keeps.
 */
open class BaseActivity : ViewModel()
