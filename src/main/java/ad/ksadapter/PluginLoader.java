package ad.ksadapter;

/**
 * 说明: 插件页面类的加载器，LoaderActivity 由它按类名加载插件 Activity
 */
public class PluginLoader {
    public static ClassLoader classLoader = PluginLoader.class.getClassLoader();
}
