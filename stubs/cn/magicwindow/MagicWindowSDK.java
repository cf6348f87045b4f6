/*
 * Stand-in for MagicWindow's MagicWindowSDK (mLink SDK, not served by any registry): keeps the
 * configuration it is given; it talks to no server.
 */
package cn.magicwindow;

public class MagicWindowSDK {
    static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
