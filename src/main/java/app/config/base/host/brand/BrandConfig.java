/*
 * Eager singleton whose lookup returns its argument unchanged, so every name maps to itself and
 * null gives null.
 */
package app.config.base.host.brand;

/**
 * 配置包内各品牌的目录：本包只有一套配置，目录即所给的名称。
 */
public class BrandConfig {
    private static final BrandConfig instance = new BrandConfig();

    public static BrandConfig getInstance() {
        return instance;
    }

    public String getInstalledBrandPackagesOf(String name) {
        return name;
    }
}
