// Stand-in for the class the data binding compiler (part of the Android Gradle plugin, not here) generates per app:
// this app has no @BindingAdapter instances, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {}
