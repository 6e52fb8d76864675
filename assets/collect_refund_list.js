/* Turns finance/paidup/search's answer (a ListVo of CollectRefundItem, as JSON) into display
   rows: date, kind of money, way of paying, amount. The app reads this file as one line, so it
   holds block comments only. */
/* The row gives the date a 65dp column: a yyyy-MM-dd date shows as yy-MM-dd, which fits on one line. */
function shortDate(date) {
    return /^\d{4}-/.test(date) ? date.substring(2) : date;
}
function transfer(json) {
    var data = JSON.parse(String(json));
    var rows = [];
    var list = data.voList || [];
    for (var i = 0; i < list.length; i++) {
        var item = list[i];
        rows.push({
            text1: shortDate(item.payDate || ""),
            text2: item.moneyType || "",
            text3: item.payType || "",
            text4: String(item.amount == null ? 0 : item.amount)
        });
    }
    return JSON.stringify(rows);
}
