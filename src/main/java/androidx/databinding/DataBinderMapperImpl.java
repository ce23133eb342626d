package androidx.databinding;

/**
 * The app-wide mapper DataBindingUtil instantiates by this name; it merges the app's own
 * mapper (which in turn collects the library mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sellarel.android.driver.DataBinderMapperImpl());
  }
}
