/*
 * Plain data holder for a visit or report record: property, customer, broker, distributor, deal
 * and confirmer details, with counts and a status stored as ints and everything else as strings.
 * It has no logic of its own. toString joins each field as name=value in declaration order, so its
 * output includes the phone numbers and the ID card number.
 */
package com.telreza.listadapter;

public class LookQrEntity {
	public String premisesName; // 楼盘名称
	public String premisesId; // 楼盘ID
	public String cstName; // 客户姓名
	public String cstPhone; // 客户手机
	public String brkPhone; // 经纪人手机
	public String brkName; // 经纪人姓名
	public String auditTime; // 审查通过时间
	public int sex; // 性别
	public String distriName; // 分销商
	public String disRecordId; // 分销记录id
	/**
	 * Counts default to 0 when never set, so 0 cannot be told apart from an unset value.
	 */
	public int totalCount; // 签核报备组数
	public int submitDisCount; // 成交报备组数
	public String signDate; // 签约时间
	public String roomNum; // 成交房间号
	public String buildingName; // 成交楼栋名称
	public int typeCount; // 所带客户组数
	public int picCount; // 图片张数
	public String proPeriod; // 保护期
	public String eidtable;
	public String yjDate; // 录入时间或上次修改时间
	public String uname; // 帐号
	public String utel;
	public String sysno;
	public String cardNo; // 身份证号码
	public String conId; // 提交报备代理项目确认的确认人
	public String conName;
	public String conPhone; // 提交报备的面审电话
	public int status;
	public String lookId;

	@Override
	public String toString() {
		// Null string fields print as "null"; the output carries every personal field on one line.
		return "LookQrEntity [premisesName=" + premisesName + ", premisesId="
				+ premisesId + ", cstName=" + cstName + ", cstPhone="
				+ cstPhone + ", brkPhone=" + brkPhone + ", brkName=" + brkName
				+ ", auditTime=" + auditTime + ", sex=" + sex
				+ ", distriName=" + distriName + ", disRecordId=" + disRecordId
				+ ", totalCount=" + totalCount + ", submitDisCount="
				+ submitDisCount + ", signDate=" + signDate + ", roomNum="
				+ roomNum + ", buildingName=" + buildingName + ", typeCount="
				+ typeCount + ", picCount=" + picCount + ", proPeriod="
				+ proPeriod + ", eidtable=" + eidtable + ", yjDate=" + yjDate
				+ ", uname=" + uname + ", utel=" + utel + ", sysno=" + sysno
				+ ", cardNo=" + cardNo + ", conId=" + conId + ", conName="
				+ conName + ", conPhone=" + conPhone + ", status=" + status
				+ ", lookId=" + lookId + "]";
	}

}
