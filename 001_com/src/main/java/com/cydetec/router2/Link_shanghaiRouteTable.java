package com.cydetec.router2;

// import com.cydetec.link.shanghai.hr.ApprovedActivity;
// import com.cydetec.link.shanghai.hr.HRAssistantActivity;
import com.cydetec.link.shanghai.hr.MobileDetailActivity;
// import com.cydetec.link.shanghai.hr.PunchCardAcitivty;
// import com.cydetec.link.shanghai.hr.ReplaceSalaryCardActivity;
// import com.cydetec.link.shanghai.hr.VacateRecordActivity;

import java.lang.reflect.Method;
import java.util.Map;

// The HR screens other than MobileDetailActivity (approval list, vacate record, salary card, HR
// assistant, punch card) are not in this source; their routes stay commented out until they are.
public class Link_shanghaiRouteTable implements RouteTable {

    /**
     * Every route is registered as a lianjialink and lianjiaalliance pair. A new route needs both
     * entries, or links with the missing scheme find no activity.
     */
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // Attendance approval list.
        // map.put("lianjialink://linkhr/attendanceApprovalList", ApprovedActivity.class);
        // map.put("lianjiaalliance://linkhr/attendanceApprovalList", ApprovedActivity.class);
        //销假列表
        // map.put("lianjialink://linkhr/vacateRecord", VacateRecordActivity.class);
        // map.put("lianjiaalliance://linkhr/vacateRecord", VacateRecordActivity.class);
        //更换工资卡
        // map.put("lianjialink://linkhr/replaceSalaryCard", ReplaceSalaryCardActivity.class);
        // map.put("lianjiaalliance://linkhr/replaceSalaryCard", ReplaceSalaryCardActivity.class);
        //HR助手界面
        // map.put("lianjialink://linkhr/assistant", HRAssistantActivity.class);
        // map.put("lianjiaalliance://linkhr/assistant", HRAssistantActivity.class);
        //手机号详情
        map.put("lianjialink://ershou/platform/linkhr/myMobileNumber", MobileDetailActivity.class);
        map.put("lianjiaalliance://ershou/platform/linkhr/myMobileNumber", MobileDetailActivity.class);
        //打卡界面
        // map.put("lianjialink://linkhr/punchcard", PunchCardAcitivty.class);
        // map.put("lianjiaalliance://linkhr/punchcard", PunchCardAcitivty.class);
    }

    /**
     * No method routes are registered here.
     */
    @Override
    public void getMethodMapping(Map<String, Method> map) {

    }
}
