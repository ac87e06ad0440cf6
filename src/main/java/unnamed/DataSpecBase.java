package unnamed;

/**
 * The name some request holders give DataSpec; every DataSpec is a DataSpecBase.
 */
public abstract class DataSpecBase {
}
