package ad.config.model;

/**
 * 说明: 广告位，unitId 为广告平台的代码位，dv 为内容页插入的 Draw 视频广告位
 */
public class AdSlot {
    private String unitId;
    private String dv;

    public String getUnitId() {
        return unitId;
    }

    public String getDv() {
        return dv;
    }
}
