// Stand-in for Registrate's NonNullSupplier (small working replacement of the library).
package com.tterrag.registrate.util.nullness;

import java.util.function.Supplier;

@FunctionalInterface
public interface NonNullSupplier<T> extends Supplier<T> {
}
