/*
 * Ad kinds, each with a numeric code and a lowercase name. Config data refers to an ad kind by one
 * of these, and the two parsers turn either form back into a constant, giving Null when nothing
 * matches.
 */
package com.games.gp.sdks.ad.models;

public enum PushType {
    Null(-1, ""),
    AD(0, "ad"),
    Video(1, "video"),
    OpenAD(2, "openad"),
    NativeAD(3, "nativead"),
    Banner(4, "banner"),
    PopBanner(5, "popbanner");
    public int value = 0;
    public String name = "";

    private PushType(int val, String n) {
        this.value = val;
        this.name = n;
    }

    /**
     * Case-insensitive match against each constant's name. A null name throws inside the try, so
     * the stack trace is printed and Null is returned.
     */
    public static PushType ParesType(String name) {
        PushType result = Null;
        try {
            for (PushType acType : values()) {
                if (name.toLowerCase().equals(acType.name.toLowerCase())) {
                    result = acType;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Only codes 0 to 5 map to a constant. For example, 3 gives NativeAD, while 7 or -1 gives
     * Null.
     */
    public static PushType Parse(int type) {
        PushType pt = Null;
        if (type == 0) {
            pt = AD;
        } else if (type == 1) {
            pt = Video;
        } else if (type == 2) {
            pt = OpenAD;
        } else if(type == 3){
        	pt = NativeAD;
        } else if(type == 4){
        	pt = Banner;
        } else if(type == 5){
        	pt = PopBanner;
        }
        return pt;
    }
}
