// Stand-in for Registrate's ProviderType (small working replacement of the library).
package com.tterrag.registrate.providers;

/** The kinds of data provider a Registrate's data generators run against. */
public final class ProviderType<T> {
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>("lang");
    public static final ProviderType<RegistrateRecipeProvider> RECIPE = new ProviderType<>("recipe");
    public static final ProviderType<RegistrateBlockstateProvider> BLOCKSTATE = new ProviderType<>("blockstate");
    public static final ProviderType<RegistrateItemModelProvider> ITEM_MODEL = new ProviderType<>("item_model");
    public static final ProviderType<RegistrateTagsProvider> BLOCK_TAGS = new ProviderType<>("tags/block");

    private final String name;

    private ProviderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
