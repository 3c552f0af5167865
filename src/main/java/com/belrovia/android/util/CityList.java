/*
 * Builds a fixed, in-memory catalogue of 337 city records, each made from an integer code, a short
 * display name and a longer name that usually puts a region name before the short one. The one
 * static method holds no state: it allocates a fresh ArrayList on every call, appends the records
 * in ascending code order and hands the list to the caller. Nothing is cached, so two calls return
 * two independent lists that can be changed separately. Entries whose long names share a region
 * prefix are listed together and share the first two digits of their code.
 */
package com.belrovia.android.util;

import com.belrovia.android.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
final public class CityList
{
  /**
   * The declared return type is the raw List, not List<CityEntity>, so callers get elements typed
   * as Object and must cast them to CityEntity or assign the result to a typed list with an
   * unchecked conversion. The method reads and writes no fields, so concurrent calls from
   * different threads cannot interfere with one another. Each call builds all 337 objects again,
   * so a caller that needs the list often may want to keep one result rather than call repeatedly.
   */
  public static List getCities()
  {
    // The ArrayList starts with its default capacity and grows as the 337 adds run. The local
    // variable is typed generically, so each add below is type-checked even though the method
    // returns a raw List.
    List<CityEntity> list = new ArrayList<CityEntity>();
    // The codes in this list increase strictly from 110000 to 654300, with no repeats, and each
    // one ends in 00. Because insertion order matches code order, a caller can binary-search the
    // list by code with a comparator on that field. The codes are not dense, so an index cannot be
    // computed from a code. This entry and three later ones (120000, 310000, 500000) use the same
    // text for both names and have a code ending in 0000.
    list.add(new CityEntity(110000, "北京", "北京"));
    list.add(new CityEntity(120000, "天津", "天津"));
    // From here on, the third argument is the region name followed by the short name, so 石家庄
    // becomes 河北石家庄. All eleven 河北 entries, 130100 through 131100, begin with 13. Code that groups
    // cities by region can therefore use the two leading digits, code / 10000, which gives 13
    // here, or the long-name prefix.
    list.add(new CityEntity(130100, "石家庄", "河北石家庄"));
    list.add(new CityEntity(130200, "唐山", "河北唐山"));
    list.add(new CityEntity(130300, "秦皇岛", "河北秦皇岛"));
    list.add(new CityEntity(130400, "邯郸", "河北邯郸"));
    list.add(new CityEntity(130500, "邢台", "河北邢台"));
    list.add(new CityEntity(130600, "保定", "河北保定"));
    list.add(new CityEntity(130700, "张家口", "河北张家口"));
    list.add(new CityEntity(130800, "承德", "河北承德"));
    list.add(new CityEntity(130900, "沧州", "河北沧州"));
    list.add(new CityEntity(131000, "廊坊", "河北廊坊"));
    list.add(new CityEntity(131100, "衡水", "河北衡水"));
    list.add(new CityEntity(140100, "太原", "山西太原"));
    list.add(new CityEntity(140200, "大同", "山西大同"));
    list.add(new CityEntity(140300, "阳泉", "山西阳泉"));
    list.add(new CityEntity(140400, "长治", "山西长治"));
    list.add(new CityEntity(140500, "晋城", "山西晋城"));
    list.add(new CityEntity(140600, "朔州", "山西朔州"));
    list.add(new CityEntity(140700, "晋中", "山西晋中"));
    list.add(new CityEntity(140800, "运城", "山西运城"));
    list.add(new CityEntity(140900, "忻州", "山西忻州"));
    list.add(new CityEntity(141000, "临汾", "山西临汾"));
    list.add(new CityEntity(141100, "吕梁", "山西吕梁"));
    // The 内蒙古 group runs from 150100 to 150900 in steps of 100, then jumps to 152200. Adding 100
    // to a code within a region therefore does not reach every entry: stepping from 150900 gives
    // 151000, which is not in the list, while 152200, 152500 and 152900 come after it.
    list.add(new CityEntity(150100, "呼和浩特", "内蒙古呼和浩特"));
    list.add(new CityEntity(150200, "包头", "内蒙古包头"));
    list.add(new CityEntity(150300, "乌海", "内蒙古乌海"));
    list.add(new CityEntity(150400, "赤峰", "内蒙古赤峰"));
    list.add(new CityEntity(150500, "通辽", "内蒙古通辽"));
    list.add(new CityEntity(150600, "鄂尔多斯", "内蒙古鄂尔多斯"));
    list.add(new CityEntity(150700, "呼伦贝尔", "内蒙古呼伦贝尔"));
    list.add(new CityEntity(150800, "巴彦淖尔", "内蒙古巴彦淖尔"));
    list.add(new CityEntity(150900, "乌兰察布", "内蒙古乌兰察布"));
    // Three short names in this group end in 盟, and the long names still follow the usual rule of
    // region plus short name. An exact-match lookup must use the full short name including that
    // ending.
    list.add(new CityEntity(152200, "兴安盟", "内蒙古兴安盟"));
    list.add(new CityEntity(152500, "锡林郭勒盟", "内蒙古锡林郭勒盟"));
    list.add(new CityEntity(152900, "阿拉善盟", "内蒙古阿拉善盟"));
    list.add(new CityEntity(210100, "沈阳", "辽宁沈阳"));
    list.add(new CityEntity(210200, "大连", "辽宁大连"));
    list.add(new CityEntity(210300, "鞍山", "辽宁鞍山"));
    list.add(new CityEntity(210400, "抚顺", "辽宁抚顺"));
    list.add(new CityEntity(210500, "本溪", "辽宁本溪"));
    list.add(new CityEntity(210600, "丹东", "辽宁丹东"));
    list.add(new CityEntity(210700, "锦州", "辽宁锦州"));
    list.add(new CityEntity(210800, "营口", "辽宁营口"));
    list.add(new CityEntity(210900, "阜新", "辽宁阜新"));
    list.add(new CityEntity(211000, "辽阳", "辽宁辽阳"));
    list.add(new CityEntity(211100, "盘锦", "辽宁盘锦"));
    list.add(new CityEntity(211200, "铁岭", "辽宁铁岭"));
    list.add(new CityEntity(211300, "朝阳", "辽宁朝阳"));
    list.add(new CityEntity(211400, "葫芦岛", "辽宁葫芦岛"));
    list.add(new CityEntity(220100, "长春", "吉林长春"));
    // The short name here is the same as its region name, so the long name repeats the text as
    // 吉林吉林. A search for long names that start with 吉林 finds this entry together with the other
    // eight 吉林 records. An exact match on the short name 吉林 finds only this one.
    list.add(new CityEntity(220200, "吉林", "吉林吉林"));
    list.add(new CityEntity(220300, "四平", "吉林四平"));
    list.add(new CityEntity(220400, "辽源", "吉林辽源"));
    list.add(new CityEntity(220500, "通化", "吉林通化"));
    list.add(new CityEntity(220600, "白山", "吉林白山"));
    list.add(new CityEntity(220700, "松原", "吉林松原"));
    list.add(new CityEntity(220800, "白城", "吉林白城"));
    list.add(new CityEntity(222400, "延边", "吉林延边"));
    list.add(new CityEntity(230100, "哈尔滨", "黑龙江哈尔滨"));
    list.add(new CityEntity(230200, "齐齐哈尔", "黑龙江齐齐哈尔"));
    list.add(new CityEntity(230300, "鸡西", "黑龙江鸡西"));
    list.add(new CityEntity(230400, "鹤岗", "黑龙江鹤岗"));
    list.add(new CityEntity(230500, "双鸭山", "黑龙江双鸭山"));
    list.add(new CityEntity(230600, "大庆", "黑龙江大庆"));
    list.add(new CityEntity(230700, "伊春", "黑龙江伊春"));
    list.add(new CityEntity(230800, "佳木斯", "黑龙江佳木斯"));
    list.add(new CityEntity(230900, "七台河", "黑龙江七台河"));
    list.add(new CityEntity(231000, "牡丹江", "黑龙江牡丹江"));
    list.add(new CityEntity(231100, "黑河", "黑龙江黑河"));
    list.add(new CityEntity(231200, "绥化", "黑龙江绥化"));
    list.add(new CityEntity(232700, "大兴安岭", "黑龙江大兴安岭"));
    // The second entry with matching names appears here, at 310000. It sorts between the 黑龙江
    // block, which ends at 232700, and 江苏, which starts at 320100, so records without a region
    // prefix are mixed in with prefixed ones rather than grouped at the front.
    list.add(new CityEntity(310000, "上海", "上海"));
    list.add(new CityEntity(320100, "南京", "江苏南京"));
    list.add(new CityEntity(320200, "无锡", "江苏无锡"));
    list.add(new CityEntity(320300, "徐州", "江苏徐州"));
    list.add(new CityEntity(320400, "常州", "江苏常州"));
    list.add(new CityEntity(320500, "苏州", "江苏苏州"));
    list.add(new CityEntity(320600, "南通", "江苏南通"));
    list.add(new CityEntity(320700, "连云港", "江苏连云港"));
    list.add(new CityEntity(320800, "淮安", "江苏淮安"));
    list.add(new CityEntity(320900, "盐城", "江苏盐城"));
    list.add(new CityEntity(321000, "扬州", "江苏扬州"));
    list.add(new CityEntity(321100, "镇江", "江苏镇江"));
    list.add(new CityEntity(321200, "泰州", "江苏泰州"));
    list.add(new CityEntity(321300, "宿迁", "江苏宿迁"));
    list.add(new CityEntity(330100, "杭州", "浙江杭州"));
    list.add(new CityEntity(330200, "宁波", "浙江宁波"));
    list.add(new CityEntity(330300, "温州", "浙江温州"));
    list.add(new CityEntity(330400, "嘉兴", "浙江嘉兴"));
    list.add(new CityEntity(330500, "湖州", "浙江湖州"));
    list.add(new CityEntity(330600, "绍兴", "浙江绍兴"));
    list.add(new CityEntity(330700, "金华", "浙江金华"));
    list.add(new CityEntity(330800, "衢州", "浙江衢州"));
    list.add(new CityEntity(330900, "舟山", "浙江舟山"));
    list.add(new CityEntity(331000, "台州", "浙江台州"));
    list.add(new CityEntity(331100, "丽水", "浙江丽水"));
    list.add(new CityEntity(340100, "合肥", "安徽合肥"));
    list.add(new CityEntity(340200, "芜湖", "安徽芜湖"));
    list.add(new CityEntity(340300, "蚌埠", "安徽蚌埠"));
    list.add(new CityEntity(340400, "淮南", "安徽淮南"));
    list.add(new CityEntity(340500, "马鞍山", "安徽马鞍山"));
    list.add(new CityEntity(340600, "淮北", "安徽淮北"));
    list.add(new CityEntity(340700, "铜陵", "安徽铜陵"));
    list.add(new CityEntity(340800, "安庆", "安徽安庆"));
    list.add(new CityEntity(341000, "黄山", "安徽黄山"));
    list.add(new CityEntity(341100, "滁州", "安徽滁州"));
    list.add(new CityEntity(341200, "阜阳", "安徽阜阳"));
    list.add(new CityEntity(341300, "宿州", "安徽宿州"));
    list.add(new CityEntity(341500, "六安", "安徽六安"));
    list.add(new CityEntity(341600, "亳州", "安徽亳州"));
    list.add(new CityEntity(341700, "池州", "安徽池州"));
    list.add(new CityEntity(341800, "宣城", "安徽宣城"));
    list.add(new CityEntity(350100, "福州", "福建福州"));
    list.add(new CityEntity(350200, "厦门", "福建厦门"));
    list.add(new CityEntity(350300, "莆田", "福建莆田"));
    list.add(new CityEntity(350400, "三明", "福建三明"));
    list.add(new CityEntity(350500, "泉州", "福建泉州"));
    list.add(new CityEntity(350600, "漳州", "福建漳州"));
    list.add(new CityEntity(350700, "南平", "福建南平"));
    list.add(new CityEntity(350800, "龙岩", "福建龙岩"));
    list.add(new CityEntity(350900, "宁德", "福建宁德"));
    list.add(new CityEntity(360100, "南昌", "江西南昌"));
    list.add(new CityEntity(360200, "景德镇", "江西景德镇"));
    list.add(new CityEntity(360300, "萍乡", "江西萍乡"));
    list.add(new CityEntity(360400, "九江", "江西九江"));
    list.add(new CityEntity(360500, "新余", "江西新余"));
    list.add(new CityEntity(360600, "鹰潭", "江西鹰潭"));
    list.add(new CityEntity(360700, "赣州", "江西赣州"));
    list.add(new CityEntity(360800, "吉安", "江西吉安"));
    list.add(new CityEntity(360900, "宜春", "江西宜春"));
    list.add(new CityEntity(361000, "抚州", "江西抚州"));
    list.add(new CityEntity(361100, "上饶", "江西上饶"));
    list.add(new CityEntity(370100, "济南", "山东济南"));
    list.add(new CityEntity(370200, "青岛", "山东青岛"));
    list.add(new CityEntity(370300, "淄博", "山东淄博"));
    list.add(new CityEntity(370400, "枣庄", "山东枣庄"));
    list.add(new CityEntity(370500, "东营", "山东东营"));
    list.add(new CityEntity(370600, "烟台", "山东烟台"));
    list.add(new CityEntity(370700, "潍坊", "山东潍坊"));
    list.add(new CityEntity(370800, "济宁", "山东济宁"));
    list.add(new CityEntity(370900, "泰安", "山东泰安"));
    list.add(new CityEntity(371000, "威海", "山东威海"));
    list.add(new CityEntity(371100, "日照", "山东日照"));
    list.add(new CityEntity(371200, "莱芜", "山东莱芜"));
    list.add(new CityEntity(371300, "临沂", "山东临沂"));
    list.add(new CityEntity(371400, "德州", "山东德州"));
    list.add(new CityEntity(371500, "聊城", "山东聊城"));
    list.add(new CityEntity(371600, "滨州", "山东滨州"));
    list.add(new CityEntity(371700, "菏泽", "山东菏泽"));
    list.add(new CityEntity(410100, "郑州", "河南郑州"));
    list.add(new CityEntity(410200, "开封", "河南开封"));
    list.add(new CityEntity(410300, "洛阳", "河南洛阳"));
    list.add(new CityEntity(410400, "平顶山", "河南平顶山"));
    list.add(new CityEntity(410500, "安阳", "河南安阳"));
    list.add(new CityEntity(410600, "鹤壁", "河南鹤壁"));
    list.add(new CityEntity(410700, "新乡", "河南新乡"));
    list.add(new CityEntity(410800, "焦作", "河南焦作"));
    list.add(new CityEntity(410900, "濮阳", "河南濮阳"));
    list.add(new CityEntity(411000, "许昌", "河南许昌"));
    list.add(new CityEntity(411100, "漯河", "河南漯河"));
    list.add(new CityEntity(411200, "三门峡", "河南三门峡"));
    list.add(new CityEntity(411300, "南阳", "河南南阳"));
    list.add(new CityEntity(411400, "商丘", "河南商丘"));
    list.add(new CityEntity(411500, "信阳", "河南信阳"));
    list.add(new CityEntity(411600, "周口", "河南周口"));
    list.add(new CityEntity(411700, "驻马店", "河南驻马店"));
    list.add(new CityEntity(420100, "武汉", "湖北武汉"));
    list.add(new CityEntity(420200, "黄石", "湖北黄石"));
    list.add(new CityEntity(420300, "十堰", "湖北十堰"));
    list.add(new CityEntity(420500, "宜昌", "湖北宜昌"));
    list.add(new CityEntity(420600, "襄阳", "湖北襄阳"));
    list.add(new CityEntity(420700, "鄂州", "湖北鄂州"));
    list.add(new CityEntity(420800, "荆门", "湖北荆门"));
    list.add(new CityEntity(420900, "孝感", "湖北孝感"));
    list.add(new CityEntity(421000, "荆州", "湖北荆州"));
    list.add(new CityEntity(421100, "黄冈", "湖北黄冈"));
    list.add(new CityEntity(421200, "咸宁", "湖北咸宁"));
    list.add(new CityEntity(421300, "随州", "湖北随州"));
    list.add(new CityEntity(422800, "恩施", "湖北恩施"));
    list.add(new CityEntity(430100, "长沙", "湖南长沙"));
    list.add(new CityEntity(430200, "株洲", "湖南株洲"));
    list.add(new CityEntity(430300, "湘潭", "湖南湘潭"));
    list.add(new CityEntity(430400, "衡阳", "湖南衡阳"));
    list.add(new CityEntity(430500, "邵阳", "湖南邵阳"));
    list.add(new CityEntity(430600, "岳阳", "湖南岳阳"));
    list.add(new CityEntity(430700, "常德", "湖南常德"));
    list.add(new CityEntity(430800, "张家界", "湖南张家界"));
    list.add(new CityEntity(430900, "益阳", "湖南益阳"));
    list.add(new CityEntity(431000, "郴州", "湖南郴州"));
    list.add(new CityEntity(431100, "永州", "湖南永州"));
    list.add(new CityEntity(431200, "怀化", "湖南怀化"));
    list.add(new CityEntity(431300, "娄底", "湖南娄底"));
    list.add(new CityEntity(433100, "湘西", "湖南湘西"));
    list.add(new CityEntity(440100, "广州", "广东广州"));
    list.add(new CityEntity(440200, "韶关", "广东韶关"));
    list.add(new CityEntity(440300, "深圳", "广东深圳"));
    list.add(new CityEntity(440400, "珠海", "广东珠海"));
    list.add(new CityEntity(440500, "汕头", "广东汕头"));
    list.add(new CityEntity(440600, "佛山", "广东佛山"));
    list.add(new CityEntity(440700, "江门", "广东江门"));
    list.add(new CityEntity(440800, "湛江", "广东湛江"));
    list.add(new CityEntity(440900, "茂名", "广东茂名"));
    list.add(new CityEntity(441200, "肇庆", "广东肇庆"));
    list.add(new CityEntity(441300, "惠州", "广东惠州"));
    list.add(new CityEntity(441400, "梅州", "广东梅州"));
    list.add(new CityEntity(441500, "汕尾", "广东汕尾"));
    list.add(new CityEntity(441600, "河源", "广东河源"));
    list.add(new CityEntity(441700, "阳江", "广东阳江"));
    list.add(new CityEntity(441800, "清远", "广东清远"));
    list.add(new CityEntity(441900, "东莞", "广东东莞"));
    list.add(new CityEntity(442000, "中山", "广东中山"));
    list.add(new CityEntity(445100, "潮州", "广东潮州"));
    list.add(new CityEntity(445200, "揭阳", "广东揭阳"));
    list.add(new CityEntity(445300, "云浮", "广东云浮"));
    list.add(new CityEntity(450100, "南宁", "广西南宁"));
    list.add(new CityEntity(450200, "柳州", "广西柳州"));
    list.add(new CityEntity(450300, "桂林", "广西桂林"));
    list.add(new CityEntity(450400, "梧州", "广西梧州"));
    list.add(new CityEntity(450500, "北海", "广西北海"));
    list.add(new CityEntity(450600, "防城港", "广西防城港"));
    list.add(new CityEntity(450700, "钦州", "广西钦州"));
    list.add(new CityEntity(450800, "贵港", "广西贵港"));
    list.add(new CityEntity(450900, "玉林", "广西玉林"));
    list.add(new CityEntity(451000, "百色", "广西百色"));
    list.add(new CityEntity(451100, "贺州", "广西贺州"));
    list.add(new CityEntity(451200, "河池", "广西河池"));
    list.add(new CityEntity(451300, "来宾", "广西来宾"));
    list.add(new CityEntity(451400, "崇左", "广西崇左"));
    list.add(new CityEntity(460100, "海口", "海南海口"));
    list.add(new CityEntity(460200, "三亚", "海南三亚"));
    list.add(new CityEntity(460300, "三沙", "海南三沙"));
    // 500000 is the last of the four records whose code ends in 0000 and whose two names match. It
    // sorts after 海南's 460300 and before 四川's 510100. A check such as code % 10000 == 0 finds
    // exactly these four entries.
    list.add(new CityEntity(500000, "重庆", "重庆"));
    list.add(new CityEntity(510100, "成都", "四川成都"));
    list.add(new CityEntity(510300, "自贡", "四川自贡"));
    list.add(new CityEntity(510400, "攀枝花", "四川攀枝花"));
    list.add(new CityEntity(510500, "泸州", "四川泸州"));
    list.add(new CityEntity(510600, "德阳", "四川德阳"));
    list.add(new CityEntity(510700, "绵阳", "四川绵阳"));
    list.add(new CityEntity(510800, "广元", "四川广元"));
    list.add(new CityEntity(510900, "遂宁", "四川遂宁"));
    list.add(new CityEntity(511000, "内江", "四川内江"));
    list.add(new CityEntity(511100, "乐山", "四川乐山"));
    list.add(new CityEntity(511300, "南充", "四川南充"));
    list.add(new CityEntity(511400, "眉山", "四川眉山"));
    list.add(new CityEntity(511500, "宜宾", "四川宜宾"));
    list.add(new CityEntity(511600, "广安", "四川广安"));
    list.add(new CityEntity(511700, "达州", "四川达州"));
    list.add(new CityEntity(511800, "雅安", "四川雅安"));
    list.add(new CityEntity(511900, "巴中", "四川巴中"));
    list.add(new CityEntity(512000, "资阳", "四川资阳"));
    list.add(new CityEntity(513200, "阿坝", "四川阿坝"));
    list.add(new CityEntity(513300, "甘孜", "四川甘孜"));
    list.add(new CityEntity(513400, "凉山", "四川凉山"));
    list.add(new CityEntity(520100, "贵阳", "贵州贵阳"));
    list.add(new CityEntity(520200, "六盘水", "贵州六盘水"));
    list.add(new CityEntity(520300, "遵义", "贵州遵义"));
    list.add(new CityEntity(520400, "安顺", "贵州安顺"));
    list.add(new CityEntity(520500, "毕节", "贵州毕节"));
    list.add(new CityEntity(520600, "铜仁", "贵州铜仁"));
    list.add(new CityEntity(522300, "黔西南", "贵州黔西南"));
    list.add(new CityEntity(522600, "黔东南", "贵州黔东南"));
    list.add(new CityEntity(522700, "黔南", "贵州黔南"));
    list.add(new CityEntity(530100, "昆明", "云南昆明"));
    list.add(new CityEntity(530300, "曲靖", "云南曲靖"));
    list.add(new CityEntity(530400, "玉溪", "云南玉溪"));
    list.add(new CityEntity(530500, "保山", "云南保山"));
    list.add(new CityEntity(530600, "昭通", "云南昭通"));
    list.add(new CityEntity(530700, "丽江", "云南丽江"));
    list.add(new CityEntity(530800, "普洱", "云南普洱"));
    list.add(new CityEntity(530900, "临沧", "云南临沧"));
    list.add(new CityEntity(532300, "楚雄", "云南楚雄"));
    list.add(new CityEntity(532500, "红河", "云南红河"));
    list.add(new CityEntity(532600, "文山", "云南文山"));
    list.add(new CityEntity(532800, "西双版纳", "云南西双版纳"));
    list.add(new CityEntity(532900, "大理", "云南大理"));
    list.add(new CityEntity(533100, "德宏", "云南德宏"));
    list.add(new CityEntity(533300, "怒江", "云南怒江"));
    list.add(new CityEntity(533400, "迪庆", "云南迪庆"));
    list.add(new CityEntity(540100, "拉萨", "西藏拉萨"));
    list.add(new CityEntity(542100, "昌都", "西藏昌都"));
    list.add(new CityEntity(542200, "山南", "西藏山南"));
    list.add(new CityEntity(542300, "日喀则", "西藏日喀则"));
    // This short name keeps the 地区 ending, unlike the other 西藏 entries. An exact comparison
    // against the bare place name therefore misses it, and only a prefix or contains match on the
    // short name finds it. 海东地区 at 632100 works the same way.
    list.add(new CityEntity(542400, "那曲地区", "西藏那曲地区"));
    list.add(new CityEntity(542500, "阿里", "西藏阿里"));
    list.add(new CityEntity(542600, "林芝", "西藏林芝"));
    list.add(new CityEntity(610100, "西安", "陕西西安"));
    list.add(new CityEntity(610200, "铜川", "陕西铜川"));
    list.add(new CityEntity(610300, "宝鸡", "陕西宝鸡"));
    list.add(new CityEntity(610400, "咸阳", "陕西咸阳"));
    list.add(new CityEntity(610500, "渭南", "陕西渭南"));
    list.add(new CityEntity(610600, "延安", "陕西延安"));
    list.add(new CityEntity(610700, "汉中", "陕西汉中"));
    list.add(new CityEntity(610800, "榆林", "陕西榆林"));
    list.add(new CityEntity(610900, "安康", "陕西安康"));
    list.add(new CityEntity(611000, "商洛", "陕西商洛"));
    list.add(new CityEntity(620100, "兰州", "甘肃兰州"));
    list.add(new CityEntity(620200, "嘉峪关", "甘肃嘉峪关"));
    list.add(new CityEntity(620300, "金昌", "甘肃金昌"));
    list.add(new CityEntity(620400, "白银", "甘肃白银"));
    list.add(new CityEntity(620500, "天水", "甘肃天水"));
    list.add(new CityEntity(620600, "武威", "甘肃武威"));
    list.add(new CityEntity(620700, "张掖", "甘肃张掖"));
    list.add(new CityEntity(620800, "平凉", "甘肃平凉"));
    list.add(new CityEntity(620900, "酒泉", "甘肃酒泉"));
    list.add(new CityEntity(621000, "庆阳", "甘肃庆阳"));
    list.add(new CityEntity(621100, "定西", "甘肃定西"));
    list.add(new CityEntity(621200, "陇南", "甘肃陇南"));
    list.add(new CityEntity(622900, "临夏", "甘肃临夏"));
    list.add(new CityEntity(623000, "甘南", "甘肃甘南"));
    list.add(new CityEntity(630100, "西宁", "青海西宁"));
    list.add(new CityEntity(632100, "海东地区", "青海海东地区"));
    list.add(new CityEntity(632200, "海北", "青海海北"));
    list.add(new CityEntity(632300, "黄南", "青海黄南"));
    // This short name is 海南, which is also the region prefix used by the three records at 460100
    // to 460300. A prefix match on long names for 海南 returns only those three, because this long
    // name starts with 青海. An exact short-name match for 海南 returns only this record. A contains
    // match on long names returns all four.
    list.add(new CityEntity(632500, "海南", "青海海南"));
    list.add(new CityEntity(632600, "果洛", "青海果洛"));
    list.add(new CityEntity(632700, "玉树", "青海玉树"));
    list.add(new CityEntity(632800, "海西", "青海海西"));
    list.add(new CityEntity(640100, "银川", "宁夏银川"));
    list.add(new CityEntity(640200, "石嘴山", "宁夏石嘴山"));
    list.add(new CityEntity(640300, "吴忠", "宁夏吴忠"));
    list.add(new CityEntity(640400, "固原", "宁夏固原"));
    list.add(new CityEntity(640500, "中卫", "宁夏中卫"));
    list.add(new CityEntity(650100, "乌鲁木齐", "新疆乌鲁木齐"));
    list.add(new CityEntity(650200, "克拉玛依", "新疆克拉玛依"));
    list.add(new CityEntity(652100, "吐鲁番", "新疆吐鲁番"));
    list.add(new CityEntity(652200, "哈密", "新疆哈密"));
    list.add(new CityEntity(652300, "昌吉", "新疆昌吉"));
    list.add(new CityEntity(652700, "博尔塔拉", "新疆博尔塔拉"));
    list.add(new CityEntity(652800, "巴音郭楞", "新疆巴音郭楞"));
    list.add(new CityEntity(652900, "阿克苏", "新疆阿克苏"));
    // This is the longest short name in the list at eight characters, and its long name has ten.
    // Any fixed-width display or length limit applied to these names has to allow for this entry.
    list.add(new CityEntity(653000, "克孜勒苏柯尔克孜", "新疆克孜勒苏柯尔克孜"));
    list.add(new CityEntity(653100, "喀什", "新疆喀什"));
    list.add(new CityEntity(653200, "和田", "新疆和田"));
    list.add(new CityEntity(654000, "伊犁哈萨克", "新疆伊犁哈萨克"));
    list.add(new CityEntity(654200, "塔城", "新疆塔城"));
    list.add(new CityEntity(654300, "阿勒泰", "新疆阿勒泰"));
    // The caller receives the mutable ArrayList itself, not a read-only view. Adding, removing or
    // sorting its entries changes only that caller's copy, because the next call builds a separate
    // list from scratch.
    return list;
  }
}
