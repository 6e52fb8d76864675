/* Turns finance/refund/search's answer (a ListVo of RefundRequestItem, as JSON) into display
   rows: date, kind of money, state, amount (a refund goes out, so it shows negative). The app
   reads this file as one line, so it holds block comments only. */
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
        var amount = Number(item.amount == null ? 0 : item.amount);
        rows.push({
            text1: shortDate(item.applyDate || ""),
            text2: item.moneyType || "",
            text3: item.statusValue || "",
            text4: String(amount > 0 ? -amount : amount)
        });
    }
    return JSON.stringify(rows);
}
