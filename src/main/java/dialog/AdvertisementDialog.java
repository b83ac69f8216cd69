/*
 * Modal dialog that shows ads in a RootAdsViewPager. A tap on a page logs an ad click, hands the
 * ad's page id and URL to JumpManager, then closes the dialog. The close button only closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.cloudquestionbank_bank.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpManager;
import com.prisavan.view.RootAdsViewPager;

import adapter.BannerPagerAdapter;
import converter.BannerConverter;

import java.util.List;

/**
 * 页面广告弹窗：点击广告记录点击并跳转，可关闭
 */
public class AdvertisementDialog extends Dialog {

    public AdvertisementDialog(Context context, final List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_advertisement);
        RootAdsViewPager pager = findViewById(R.id.ad_dialog_pager);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setData(list);
        pager.setOnRootAdsPagerItemClickListener(position -> {
            // The modulo maps any pager position back into the list; for example, position 5 with
            // 2 ads picks entry 1.
            ADMData.ListBean bean = list.get(position % list.size());
            // getClass() here is the dialog's own class, since the lambda runs with the dialog as
            // this. The event code "2" is what the ad-record test checks.
            MainActivity.addAdRecord(bean.getId(), "2", "", context, getClass().getSimpleName());
            JumpManager.getInstance().jump(context, new JumpParam(BannerConverter.toBanner(bean)));
            dismiss();
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(v -> dismiss());
    }
}
