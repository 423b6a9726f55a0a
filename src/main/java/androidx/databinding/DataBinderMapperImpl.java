package androidx.databinding;

/**
 * The app's entry in the data binding lookup. DataBindingUtil creates this class by name; it
 * merges the mappers of the modules that declare binding layouts (here only the app's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lat.brio.brio3.DataBinderMapperImpl());
  }
}
