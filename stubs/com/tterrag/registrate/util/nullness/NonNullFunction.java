// Stand-in for Registrate's NonNullFunction (small working replacement of the library).
package com.tterrag.registrate.util.nullness;

import java.util.function.Function;

@FunctionalInterface
public interface NonNullFunction<T, R> extends Function<T, R> {
}
