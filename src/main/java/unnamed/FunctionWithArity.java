/*
 * Function type that can report how many arguments it takes.
 */
package unnamed;

/**
 * 可查询参数个数的函数类型。
 */
public interface FunctionWithArity
{
    int getArity();
}
