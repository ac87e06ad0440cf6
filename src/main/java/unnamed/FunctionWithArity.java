package unnamed;

/**
 * 可查询参数个数的函数类型。
 */
public interface FunctionWithArity extends kotlin.jvm.internal.FunctionBase
{
    /**
     * Returns how many parameters this function takes.
     */
    int getArity();
}
