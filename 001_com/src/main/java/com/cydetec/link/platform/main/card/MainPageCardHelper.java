/*
 * Static helpers shared by the main-page cards. They inflate the common card container and the
 * empty placeholder, fill the title row, and test a card model for emptiness by reflection. They
 * also register the main-page cards with the global factories. registerCard fills two tables: one
 * maps each card info class to the card class that renders it, and the other maps a feed type code
 * to the async card info class built for it. The helpers keep no state of their own; registerCard
 * only writes to the factory singletons.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.card.asynccardinfo.BannerAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.BannerV2AsyncCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.CadeskDataBoardAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.DailyTaskAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.DealNewsAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.EarlyFlightAsynACardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.EarlyFlightAsynBCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.GuestsContentAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.HouseListAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.NewNoticeAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.NewNoticeV2AsyncCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.NoticeAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.RankingListAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.RankingListV2AsyncCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.ReadingAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.ShopQuanYiAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.TodoAsynCardInfo;
import com.cydetec.link.platform.main.card.asynccardinfo.TuringWeeklyAsynCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.BannerCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.BannerV2CardInfo;
import com.cydetec.link.platform.main.card.cardinfo.CadeskDataBoardCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.DailyTaskCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.DealNewsCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.EarlyFlightACardInfo;
import com.cydetec.link.platform.main.card.cardinfo.EarlyFlightBCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.GuestsContentCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.HouseCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.NewNoticeCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.NewNoticeV2CardInfo;
import com.cydetec.link.platform.main.card.cardinfo.NoticeCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.RankingListCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.RankingListV2CardInfo;
import com.cydetec.link.platform.main.card.cardinfo.ReadingCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.SelectedFunCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.ShopQuanYiCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.TodoCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.TopFiveFunCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.TuringWeeklyCardInfo;
import com.cydetec.alliance.common.card.CardFactory;
import com.cydetec.alliance.common.card.CardInfoFactory;
import com.cydetec.alliance.common.card.GlobalCardFactory;
import com.cydetec.alliance.common.card.GlobalCardInfoFactory;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.ljlog.protocol.KeLog;

import java.lang.reflect.Field;
import java.util.List;

public class MainPageCardHelper {
    /**
     * The cast is unchecked, so resId must name a TextView inside view; an id that is not found
     * yields null.
     */
    public static TextView getTextView(View view, int resId) {
        return (TextView) view.findViewById(resId);
    }

    public static View getView(Context context, ViewGroup parent) {
        // Inflates the shared card container; parent supplies layout parameters, but the view is
        // not attached, so the caller must add it.
        return LayoutInflater.from(context).inflate(R.layout.m_p_main_card_container, parent, false);
    }

    //title
    public static void initTitle(View view, String title, String more, String moreUrl, View.OnClickListener onClickListener) {
        TextView textView = getTextView(view, R.id.title);
        // Each string is handed to SensitiveDataMonitor before it is shown.
        SensitiveDataMonitor.monitor(title);
        textView.setText(title);
        TextView moreTextView = getTextView(view, R.id.more);
        // moreUrl only decides whether the more link shows; it is not stored or passed to the
        // listener. With a null or empty moreUrl the more view is hidden and the more text is
        // ignored.
        if (TextUtils.isEmpty(moreUrl)) {
            moreTextView.setVisibility(View.GONE);
        } else {
            SensitiveDataMonitor.monitor(more);
            moreTextView.setText(more);
            // A null listener leaves whatever click listener the view already had.
            if (onClickListener != null) {
                moreTextView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Reports whether an object carries no content, judged from the fields declared on its own
     * class; inherited fields are not read, but static ones are. A null field, a zero number,
     * false or an empty List counts as empty, and any other non-null value counts as content.
     * Example: count = 0, items = empty list and name = null give true; setting name to "" gives
     * false, since Strings fall into the last branch.
     */
    public static boolean isCardEmpty(Object object){
        Field[] fields = object.getClass().getDeclaredFields();
        Field field;
        try {
            if( fields != null && fields.length > 0){
                for(int i = 0; i < fields.length; i++){
                    field = fields[i];
                    if(field != null){
                        // Needed to read private fields; primitive fields come back boxed, so an
                        // int field is tested in the Integer branch.
                        field.setAccessible(true);
                        Object value = field.get(object);
                        if(value != null){
                            if( value instanceof Integer){
                                if( (Integer)value != 0){
                                    return false;
                                }
                            } else if( value instanceof Long){
                                if( (long)value != 0){
                                    return false;
                                }
                            } else if( value instanceof Float){
                                if( (float)value != 0){
                                    return false;
                                }
                            } else if( value instanceof Double){
                                if( (double)value != 0){
                                    return false;
                                }
                            } else if( value instanceof Boolean){
                                if( (Boolean)value ){
                                    return false;
                                }
                            } else if( value instanceof List){
                                if( ((List)value).size() > 0){
                                    return false;
                                }
                            } else {
                                // Any other type, including String, Short, Byte and nested beans,
                                // counts as content without its value being inspected.
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // If a field cannot be read, the scan stops and the method falls through to true,
            // treating the object as empty.
            KeLog.release(e);
            e.printStackTrace();
        }
        return  true;
    }


    public static void registerCard() {

        // Both factories are singletons, so these registrations are visible to every later caller
        // that uses them.
        CardFactory cardFactory = GlobalCardFactory.getInstance();
        //工作台部分卡片
        cardFactory.register(TopFiveFunCardInfo.class, TopFiveFunCard.class);
        cardFactory.register(SelectedFunCardInfo.class, SelectedFunCard.class);
        cardFactory.register(TuringWeeklyCardInfo.class, TuringWeeklyCard.class);
        cardFactory.register(ShopQuanYiCardInfo.class, ShopQuanYiCard.class);
        cardFactory.register(NoticeCardInfo.class, NoticeCard.class);
        cardFactory.register(CadeskDataBoardCardInfo.class, CadeskDataBoardCard.class);
        cardFactory.register(BannerCardInfo.class, BannerCard.class);
        cardFactory.register(DailyTaskCardInfo.class, DailyTaskCard.class);
        cardFactory.register(TodoCardInfo.class,TodoCard.class);
        cardFactory.register(DealNewsCardInfo.class,DealNewsCard.class);
        cardFactory.register(RankingListCardInfo.class, RankingListCard.class);
        cardFactory.register(NewNoticeCardInfo.class, NewNoticeCard.class);
        cardFactory.register(ReadingCardInfo.class, ReadingCard.class);
        cardFactory.register(EarlyFlightACardInfo.class, EarlyFlightACard.class);
        cardFactory.register(EarlyFlightBCardInfo.class, EarlyFlightBCard.class);
        cardFactory.register(HouseCardInfo.class, HouseInfoCard.class);
        cardFactory.register(NewNoticeV2CardInfo.class, NewNoticeV2Card.class);
        cardFactory.register(BannerV2CardInfo.class, BannerV2Card.class);
        cardFactory.register(RankingListV2CardInfo.class, RankingListV2Card.class);
        cardFactory.register(GuestsContentCardInfo.class, GuestsContentCard.class);

        // The second table maps a feed type code to the async card info class built for it. Most
        // codes come from FeedCardsVo constants; 20 and 27 to 30 are written as literals.
        CardInfoFactory cardInfoFactory = GlobalCardInfoFactory.getInstance();
        //工作台部分卡片
        MainpageAsynCardInfoConverter converter = new MainpageAsynCardInfoConverter();
        cardInfoFactory.register(FeedCardsVo.TYPE_NOTICE, NoticeAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_TURING_WEEKLY, TuringWeeklyAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_SHOP_QUANYI, ShopQuanYiAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_CADESK_DATABOARD, CadeskDataBoardAsynCardInfo.class, converter);
        cardInfoFactory.register(20, BannerAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_DAILY_TASK, DailyTaskAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_TODO, TodoAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_DEALNEWS, DealNewsAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_RANKING_LIST, RankingListAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_NEW_NOTICE, NewNoticeAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_READING, ReadingAsynCardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_EARLY_FIGHT_A, EarlyFlightAsynACardInfo.class, converter);
        cardInfoFactory.register(FeedCardsVo.TYPE_EARLY_FIGHT_B, EarlyFlightAsynBCardInfo.class, converter);
        // This type code maps to HouseListAsynCardInfo, while the card table above pairs
        // HouseCardInfo with HouseInfoCard.
        cardInfoFactory.register(FeedCardsVo.TYPE_HOUSE_LIST, HouseListAsynCardInfo.class, converter);
        cardInfoFactory.register(27, NewNoticeV2AsyncCardInfo.class, converter);
        cardInfoFactory.register(29, BannerV2AsyncCardInfo.class, converter);
        cardInfoFactory.register(28, RankingListV2AsyncCardInfo.class, converter);
        cardInfoFactory.register(30, GuestsContentAsynCardInfo.class, converter);
    }

    public static void showEmpty(ViewStub viewStub) {
        // The layout must be set before inflate, which uses the current layout resource. A
        // ViewStub can inflate only once, because it removes itself from its parent, so call this
        // at most once per stub.
        viewStub.setLayoutResource(R.layout.m_p_main_card_empty);
        viewStub.inflate();
    }
}
