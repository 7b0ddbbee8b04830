/*
 * Carries one in-app campaign's details on top of a base request: campaign id, name, tags, data,
 * config, device type and in-app type, plus an SDK version string. Every field is final and is set
 * once in the full constructor, which the short constructor also goes through.
 */
package campaign.sync;

import com.moengage.core.internal.model.DeviceType;
import com.moengage.inapp.internal.model.enums.InAppType;

import com.moengage.core.internal.model.network.BaseRequest;
import com.moengage.inapp.internal.model.CampaignConfig;
import com.moengage.inapp.internal.model.CampaignData;

import java.util.Set;

public class InAppCampaignModel extends BaseRequest {
    public final String campaignId;
    public final CampaignData campaignData;
    public final String campaignName;
    public final Set<String> campaignTags;
    public final CampaignConfig campaignConfig;
    public final DeviceType deviceType;
    public final InAppType inAppType;
    public final String sdkVersion;

    /**
     * Builds a model that holds only the id and device type, so readers must expect null name,
     * tags, data, config and in-app type.
     */
    public InAppCampaignModel(BaseRequest baseCampaign,
                              String campaignId,
                              DeviceType deviceType) {

        this(baseCampaign,
                campaignId,
                null,
                null,
                null,
                null,
                deviceType,
                null);
    }

    public InAppCampaignModel(BaseRequest baseCampaign,
                              String campaignId,
                              String campaignName,
                              Set<String> campaignTags,
                              CampaignData campaignData,
                              CampaignConfig campaignConfig,
                              DeviceType deviceType,
                              InAppType inAppType) {
        super(baseCampaign);
        this.campaignId = campaignId;
        this.campaignData = campaignData;
        this.campaignName = campaignName;
        this.campaignTags = campaignTags;
        // Always the same fixed string, whatever the arguments.
        this.sdkVersion = "6.4.0";
        this.campaignConfig = campaignConfig;
        this.deviceType = deviceType;
        this.inAppType = inAppType;
    }
}
