// Stand-in for the class the data binding compiler (part of the Android Gradle plugin, not here) generates per app:
// DataBindingUtil asks it for the binding of a layout; it hands over to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solnedex.android.DataBinderMapperImpl());
    }
}
