/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel, which the registry here does not serve: the
 * part of it that the app's Dagger component calls, written from those calls.
 */
package androidx.hilt.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/** Creates one kind of ViewModel; the ViewModel factory finds it by the ViewModel's class name. */
public interface ViewModelAssistedFactory<T extends ViewModel> {
    @NonNull
    T create(@NonNull SavedStateHandle handle);
}
