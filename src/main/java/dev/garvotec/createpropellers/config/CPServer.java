/*
 * Groups the server config into two nested sections, physics and stress, each created by its own
 * constructor and each with a descriptive comment.
 */
package dev.garvotec.createpropellers.config;

import net.createmod.catnip.config.ConfigBase;

/**
 * Server-side tuning: thrust and airflow physics plus stress impacts.
 */
public class CPServer extends ConfigBase {

    public final CPPhysics physics = nested(0, CPPhysics::new, "Thrust, airflow and medium (air/water) tuning");

    public final CPStress stress = nested(0, CPStress::new, "Stress impact of each propeller");

    @Override
    public String getName() {
        return "server";
    }
}
