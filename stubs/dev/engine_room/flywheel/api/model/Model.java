// Stand-in for Flywheel's Model (plain stand-in of the Flywheel engine): a model is only its name here.
package dev.engine_room.flywheel.api.model;

public record Model(String name) {
}
