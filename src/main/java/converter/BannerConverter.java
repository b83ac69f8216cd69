/*
 * Copies an ad entry's page id and URL into the banner jump target that JumpManager receives.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

/**
 * 广告转为轮播图跳转信息
 */
public class BannerConverter {
    public static ViewPagerBanner toBanner(ADMData.ListBean bean) {
        return new ViewPagerBanner(bean.getPageId(), bean.getUrl());
    }
}
