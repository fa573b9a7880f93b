// Stand-in for Registrate's NonNullUnaryOperator (small working replacement of the library).
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullUnaryOperator<T> extends NonNullFunction<T, T> {
}
