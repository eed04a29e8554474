/*
 * Builds any requested ViewModel by reflection through its public no-argument constructor; a class
 * without one makes create throw.
 */
package at.dordanix.android.Helpers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SimpleViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (modelClass.getConstructor().newInstance())
    }

}
