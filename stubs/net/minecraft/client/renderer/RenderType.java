// Stand-in for Minecraft's RenderType (plain stand-in of the host game's renderer): a named layer.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType SOLID = new RenderType("solid");

    public static RenderType solid() {
        return SOLID;
    }
}
