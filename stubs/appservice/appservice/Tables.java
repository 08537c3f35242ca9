/*
 * Fixed seed tables of the AppService stand-in (see AppService): service cities, orders, job types,
 * certifications, skills, and the code tables the details answer names.
 */
package appservice;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Tables {

    static final String[][] CITIES = {{"北京市"}, {"上海市"}, {"杭州市"}, {"深圳市"}};
    static final String[][] DISTRICTS = {{"朝阳区", "海淀区", "东城区", "丰台区"}, {"浦东新区", "徐汇区", "静安区"},
            {"西湖区", "滨江区"}, {"南山区", "福田区"}};
    /** Temporary-cleaning orders (businessMain "9") per city, in the order of CITIES. */
    static final int[] CLEANING_ORDERS = {12, 7, 4, 3};

    static final String[][] JOB_TYPES = {{"0", "育婴", "元/月"}, {"1", "照顾老人", "元/月"}, {"2", "护理", "元/月"},
            {"3", "催乳", "元/次"}, {"4", "护工", "元/月"}, {"5", "家庭司机", "元/月"}, {"6", "营养育儿", "元/月"},
            {"7", "保洁钟点工", "元/小时"}};
    static final String[][] CERTIFICATIONS = {{"1", "健康证"}, {"2", "育婴师证"}, {"3", "母婴护理师证"},
            {"4", "养老护理员证"}, {"5", "催乳师证"}, {"6", "营养配餐员证"}};
    /** code, name, parent ("0" for a category). */
    static final String[][] SKILLS = {{"10", "烹饪", "0"}, {"11", "川菜", "10"}, {"12", "粤菜", "10"}, {"13", "面食", "10"},
            {"14", "煲汤", "10"}, {"20", "家务", "0"}, {"21", "收纳整理", "20"}, {"22", "衣物熨烫", "20"}, {"23", "擦窗保洁", "20"},
            {"30", "育儿", "0"}, {"31", "婴儿抚触", "30"}, {"32", "辅食制作", "30"}, {"33", "早教启蒙", "30"},
            {"40", "护理", "0"}, {"41", "老人陪护", "40"}, {"42", "康复护理", "40"}, {"43", "产后护理", "40"}};
    static final String[][] MARRIAGES = {{"0", "未婚"}, {"1", "已婚"}, {"2", "离异"}, {"3", "丧偶"}};
    static final String[][] EDUCATIONS = {{"1", "小学"}, {"2", "初中"}, {"3", "高中"}, {"4", "中专"}, {"5", "大专"}, {"6", "本科"}};
    static final String[][] NATIONS = {{"01", "汉族"}, {"02", "蒙古族"}, {"03", "回族"}, {"04", "藏族"}, {"05", "维吾尔族"},
            {"06", "苗族"}, {"07", "彝族"}, {"08", "壮族"}};

    static final String[] AUNT_FIELDS = {"id", "userId", "realName", "identificationNumber", "liveAddress", "sex", "birthday",
            "married", "nativeProvince", "nationality", "height", "mandarin", "religion", "academic", "isOpen", "certification",
            "onJob", "quitJobDate", "workExperience", "specialty", "introduction"};
    static final String[] BASIC_FIELDS = {"realName", "identificationNumber", "liveAddress", "sex", "birthday", "married",
            "nativeProvince", "nationality", "height", "mandarin", "religion", "academic"};
    static final String[] APPLICANT_FIELDS = {"certification", "onJob", "quitJobDate", "workExperience", "specialty", "introduction"};
    static final String[] HISTORY_FIELDS = {"fromYear", "fromMonth", "toYear", "toMonth", "province", "city", "contents"};

    private static final String[] STREETS = {"幸福路", "光明街", "和平里", "长安小区", "阳光花园"};
    private static final String[] REMARKS = {"两室一厅日常保洁，约3小时", "新房开荒保洁，需自带工具", "厨房油烟机深度清洁",
            "三室两厅全屋擦窗", "退租打扫，约4小时"};
    private static final String[] CONTACTS = {"王女士", "李先生", "张女士", "刘先生", "陈女士"};
    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of each month on which the next star sign begins. */
    private static final int[] STAR_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private Tables() {
    }

    /** 26 temporary-cleaning orders (salaries 100..350, all different) and four orders of other job types. */
    static void seedOrders(List<Map<String, Object>> orders) {
        int k = 0;
        for (int c = 0; c < CITIES.length; c++) {
            for (int i = 0; i < CLEANING_ORDERS[c]; i++, k++) {
                String place = DISTRICTS[c][i % DISTRICTS[c].length] + STREETS[i % STREETS.length] + (i + 1) + "号";
                addOrder(orders, c, place, "" + (100 + k * 7 % 26 * 10), "元/次", REMARKS[k % REMARKS.length], "9");
            }
        }
        addOrder(orders, 0, "海淀区学院路8号", "8000", "元/月", "照顾一岁宝宝，住家", "0");
        addOrder(orders, 1, "徐汇区天平路12号", "6500", "元/月", "照顾八十岁老人起居", "1");
        addOrder(orders, 2, "西湖区文三路20号", "7000", "元/月", "两岁宝宝辅食与早教", "6");
        addOrder(orders, 3, "南山区科技园6号", "40", "元/小时", "每周三次钟点保洁", "7");
    }

    private static void addOrder(List<Map<String, Object>> orders, int city, String place, String salary, String unit,
                                 String remarks, String businessMain) {
        int n = orders.size();
        String cityName = CITIES[city][0];
        orders.add(AppService.map("offerId", "" + (2001 + n), "city", cityName, "liveAddress", cityName + place,
                "salaryAmount", salary, "unit", unit, "remarks", remarks, "businessMain", businessMain,
                "company", cityName.substring(0, 2) + "安家家政服务有限公司", "contact", CONTACTS[n % CONTACTS.length],
                "mobile", String.format("1380013%04d", n + 1)));
    }

    static List<Object> rows(String[][] table, String... keys) {
        List<Object> rows = new ArrayList<>();
        for (String[] line : table) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) row.put(keys[i], line[i]);
            rows.add(row);
        }
        return rows;
    }

    static String column(String[][] table, String code, int column) {
        for (String[] line : table) if (line[0].equals(code)) return line[column];
        return "";
    }

    static String name(String[][] table, String code) {
        return column(table, code, 1);
    }

    /** 1 under three years, 2 under six, 3 from six on; 0 when not a number (empty). */
    static int experienceCode(String years) {
        try {
            double y = Double.parseDouble(years.trim());
            return y < 3 ? 1 : y < 6 ? 2 : 3;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String star(LocalDate day) {
        int m = day.getMonthValue();
        return STARS[day.getDayOfMonth() < STAR_STARTS[m - 1] ? m - 1 : m];
    }
}
