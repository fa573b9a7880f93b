// Stand-in for Flywheel's Instance (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.instance;

/** One drawn copy of a model. */
public interface Instance {
    /** Marks the instance so its new data is uploaded. */
    void setChanged();

    void delete();
}
