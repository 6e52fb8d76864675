/*
 * Gson target for the JSON data of an old-format push. PushSdkDependencyImpl routes on bizType and
 * actionUrl.
 */
package com.cydetec.plugin.fjhim.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserEntity  {

    /**
     * The numeric fields are boxed, so keys missing from the JSON stay null rather than 0.
     */
    public Integer bizType;
    public Long bizId;
    public Integer originId;
    public Integer buyOrRent;
    public String actionUrl;

    public JsonObject getExtendEntity() {
        return extendEntity;
    }

    /**
     * Gson fills this field from the JSON key extendMap rather than from the field name.
     */
    @SerializedName(value = "extendMap")
    private JsonObject extendEntity;

    @Override
    public String toString() {
        return "LeanCloudFromUserEntity{" +
                "bizType=" + bizType +
                ", bizId=" + bizId +
                ", originId=" + originId +
                ", buyOrRent=" + buyOrRent +
                ", extendEntity=" + extendEntity +
                '}';
    }
}
