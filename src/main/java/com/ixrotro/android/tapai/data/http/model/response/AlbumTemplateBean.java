/*
 * Describes one album template: identity, display and preview media, payment state, comma-joined
 * material ids and topics, and a list of download resources. Most fields are plain getter/setter
 * pairs; getMaterial_ids and getTopicList split the comma strings into lists, and getAEZipUrl
 * takes the first resource's download URL. Identity is the id string alone, which equals and
 * hashCode both use. A few fields are transient, holding state such as download status, a
 * registration number and a loaded template object.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.Bean;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Template
 */
public class AlbumTemplateBean extends Bean {
    protected String id;
    protected String icon;
    protected String name;
    protected String key;
    protected String level;
    protected long duration;
    protected String type;
    protected String material_ids;
    protected int make_mode;
    protected int mix_img_count;
    protected int multi;//是否允许多次生成
    protected int is_ad;
    /**
     * Transient, so default Java serialization leaves it out and it starts at 0 after
     * deserialization.
     */
    protected transient int downloadStatus;
    protected int is_hot;
    protected String topic;
    protected int is_pay;//模板是否已付费
    protected String payed_expire;//模版有效期
    /**
     * Transient like downloadStatus, so it is not carried through default serialization.
     */
    private transient int registId;
    /**
     * Defaults to "1" when no value is assigned, unlike the other String fields, which start null.
     */
    protected String mvType = "1";
    /**
     * Holds an AETemplateInfo object; transient, so it is not part of the serialized form.
     */
    private transient AETemplateInfo aeTemplate;
    /**
     * The field is named resource, but getAspectList and setAspectList are the methods that read
     * and write it.
     */
    private List<AspectList> resource;
    protected String sort;
    protected String preview_pic;
    protected String preview_mp4;
    protected String share_desc;

    public AETemplateInfo getAeTemplate() {
        return aeTemplate;
    }

    public void setAeTemplate(AETemplateInfo aeTemplate) {
        this.aeTemplate = aeTemplate;
    }

    public int getRegistId() {
        return registId;
    }

    public void setRegistId(int registId) {
        this.registId = registId;
    }

    public String getMvType() {
        return mvType;
    }

    public void setMvType(String mvType) {
        this.mvType = mvType;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public List<AspectList> getAspectList() {
        return resource;
    }

    public void setAspectList(List<AspectList> resource) {
        this.resource = resource;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewMp4() {
        return preview_mp4;
    }

    public void setPreviewMp4(String preview_mp4) {
        this.preview_mp4 = preview_mp4;
    }

    public String getPreviewPic() {
        return preview_pic;
    }

    public void setPreviewPic(String preview_pic) {
        this.preview_pic = preview_pic;
    }

    public String getShareDesc() {
        return share_desc;
    }

    public void setShareDesc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getMaterialIds() {
        return material_ids;
    }

    /**
     * Splits the stored comma string into a list: null gives a new empty list, "3,7" gives
     * ["3","7"] and "5" gives ["5"]. The comma case returns Arrays.asList, a fixed-size list, so
     * add or remove on it throws, while the other two cases return a mutable ArrayList.
     * String.split drops trailing empties, so "3,7," also yields ["3","7"], but "3,,7" keeps an
     * empty middle entry.
     */
    public List<String> getMaterial_ids() {
        if (getMaterialIds() == null) {
            return new ArrayList<>();
        }
        if (getMaterialIds().contains(",")) {
            return Arrays.asList(getMaterialIds().split(","));
        }
        List<String> material_ids = new ArrayList<>();
        material_ids.add(getMaterialIds());
        return material_ids;
    }

    public void setMaterial_ids(String material_ids) {
        this.material_ids = material_ids;
    }

    public int getMix_img_count() {
        return mix_img_count;
    }

    public void setMix_img_count(int mix_img_count) {
        this.mix_img_count = mix_img_count;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * Reads and writes payed_expire under a shorter name.
     */
    public String getPayed() {
        return payed_expire;
    }

    public void setPayed(String payed_expire) {
        this.payed_expire = payed_expire;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getMake_mode() {
        return make_mode;
    }

    public void setMake_mode(int make_mode) {
        this.make_mode = make_mode;
    }

    /**
     * 是否是关联了ad的字信模版
     */
    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Unlike getMaterial_ids, a null or empty topic returns null rather than an empty list, so
     * callers must check for null. Otherwise it always returns a new mutable ArrayList: "a,b"
     * gives ["a","b"], "a" gives ["a"].
     */
    public ArrayList<String> getTopicList() {
        if (TextUtils.isEmpty(getTopic())) {
            return null;
        }
        ArrayList<String> topics = new ArrayList<>();
        if (getTopic().contains(",")) {
            topics.addAll(Arrays.asList(getTopic().split(",")));
        } else {
            topics.add(getTopic());
        }
        return topics;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Static; returns the download URL of the first entry in the resource list and ignores the
     * rest, or null when the list is null or empty. Passing a null bean throws
     * NullPointerException.
     */
    public static String getAEZipUrl(AlbumTemplateBean bean) {
        if (bean.getAspectList() != null && bean.getAspectList().size() > 0) {
            return bean.getAspectList().get(0).getDownload();
        }
        return null;
    }

    /**
     * Two templates are equal when their id strings match, whatever else differs; getClass is
     * compared, so a subclass instance never equals a plain AlbumTemplateBean. id must be non-null
     * on this object, because equals calls id.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AlbumTemplateBean bean = (AlbumTemplateBean) o;
        return id.equals(bean.id);
    }

    /**
     * Uses the same id as equals, so equal templates share a hash code in hash-based sets and
     * maps; a null id throws here too.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * One downloadable resource: aspect, md5 and URL; the url field is reached through getDownload
     * and setDownload.
     */
    public static class AspectList extends Bean {
        private String aspect;
        private String md5;
        private String url;

        public String getAspect() {
            return aspect;
        }

        public void setAspect(String aspect) {
            this.aspect = aspect;
        }

        public String getDownload() {
            return url;
        }

        public void setDownload(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
