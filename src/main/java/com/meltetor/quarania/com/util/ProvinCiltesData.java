package com.meltetor.quarania.com.util;

import com.meltetor.quarania.com.R;

/**
 * Static tables of view ids from R.id. city has one id per province-level region, and each
 * countyOf array has the ids of the cities under one region. The trailing comments give the place
 * names. The fields are public, static and not final, so any code can replace an array or
 * overwrite an element, and every reader of the class sees the change.
 */
public class ProvinCiltesData {
    /**
     * 34 entries, kept in the listed order. A caller that finds a region by its position here only
     * gets the right one while this order stays as it is, so add new regions at the end rather
     * than inserting them.
     */
    public static int city[]=new int[]{
            R.id.beijing,//北京
            R.id.tianjing,//天津
            R.id.hebei,//河北
            R.id.shanxi,//山西
            R.id.neimenggu,//内蒙古
            R.id.liaoning,//辽宁
            R.id.jilin,//吉林
            R.id.heilongjiang,//黑龙江
            R.id.shanghai,//上海
            R.id.jiangsu,//江苏
            R.id.zhejiang,//浙江
            R.id.anhui,//安徽
            R.id.fujian,//福建
            R.id.jiangxi,//江西
            R.id.shandong,//山东
            R.id.henan,//河南
            R.id.hubei,//湖北
            R.id.hunan,//湖南
            R.id.guangdong,//广东
            R.id.guangxi,//广西
            R.id.hainan,//海南
            R.id.chongqing,//重庆
            R.id.sichuan,//四川
            R.id.guizhou,//贵州
            R.id.yunnan,//云南
            R.id.xizang,//西藏
            R.id.shanxi2,//陕西
            R.id.gansu,//甘肃
            R.id.qinhai,//青海
            R.id.ningxia,//宁夏
            R.id.xinjiang,//新疆
            R.id.xianggang,//香港
            R.id.aomen,//澳门
            R.id.taiwan,//台湾
    };
    /**
     * Beijing, Tianjin, Shanghai and Chongqing each have a single entry. A loop over one of these
     * arrays runs once, and index 0 is its only valid position.
     */
    public static int countyOfBeiJing[]=new int[]{
            R.id.beijing0,//北京
    };
    public static int countyOfTianJing[]=new int[]{
            R.id.tianjing0,//天津
    };
    /**
     * Here each id's suffix equals its index: countyOfHeBei[5] is R.id.hebei5. The length is 11,
     * so valid indexes run from 0 to 10.
     */
    public static int countyOfHeBei[]=new int[]{
            R.id.hebei0,//石家庄
            R.id.hebei1,//唐山
            R.id.hebei2,//秦皇岛
            R.id.hebei3,//邯郸
            R.id.hebei4,//邢台
            R.id.hebei5,//保定
            R.id.hebei6,//张家口
            R.id.hebei7,//承德
            R.id.hebei8,//沧州
            R.id.hebei9,//廊坊
            R.id.hebei10,//衡水
    };
    /**
     * Two regions share the spelling shanxi. Going by the trailing comments, this array lists the
     * one that city names as R.id.shanxi, and countyOfShanXi2 lists the one named R.id.shanxi2.
     */
    public static int countyOfShanXi1[]=new int[]{
            R.id.shanxi0,//太原
            R.id.shanxi1,//大同
            2131296308,//阳泉
            R.id.shanxi3,//长治
            R.id.shanxi4,//晋城
            R.id.shanxi5,//朔州
            R.id.shanxi6,//晋中
            R.id.shanxi7,//运城
            R.id.shanxi8,//忻州
            R.id.shanxi9,//临汾
            R.id.shanxi10,//吕梁
    };
    /**
     * 12 entries, indexes 0 to 11, each matching its id suffix: countyOfNeiMengGu[9] is
     * R.id.neimenggu9.
     */
    public static int countyOfNeiMengGu[]=new int[]{
            R.id.neimenggu0,//呼和浩特
            R.id.neimenggu1,//包头
            R.id.neimenggu2,//乌海
            R.id.neimenggu3,//赤峰
            R.id.neimenggu4,//通辽
            R.id.neimenggu5,//鄂尔多斯
            R.id.neimenggu6,//呼伦贝尔
            R.id.neimenggu7,//巴彦淖尔
            R.id.neimenggu8,//乌兰察布
            R.id.neimenggu9,//兴安
            R.id.neimenggu10,//锡林郭勒
            R.id.neimenggu11,//阿拉善
    };
    public static int countyOfLiaoNing[]=new int[]{
            R.id.liaoning0,//沈阳
            R.id.liaoning1,//大连
            R.id.liaoning2,//鞍山
            R.id.liaoning3,//抚顺
            R.id.liaoning4,//本溪
            R.id.liaoning5,//丹东
            R.id.liaoning6,//锦州
            R.id.liaoning7,//营口
            R.id.liaoning8,//阜新
            R.id.liaoning9,//辽阳
            R.id.liaoning10,//盘锦
            R.id.liaoning11,//铁岭
            R.id.liaoning12,//朝阳
            R.id.liaoning13,//葫芦岛
    };
    public static int countyOfJiLin[]=new int[]{
            R.id.jilin0,//长春
            R.id.jilin1,//吉林
            R.id.jilin2,//四平
            R.id.jilin3,//辽源
            R.id.jilin4,//通化
            R.id.jilin5,//白山
            R.id.jilin6,//松原
            R.id.jilin7,//白城
            R.id.jilin8,//延边
    };
    public static int countyOfHeiLongJiang[]=new int[]{
            R.id.heilongjiang0,//哈尔滨
            R.id.heilongjiang1,//齐齐哈尔
            R.id.heilongjiang2,//鸡西
            R.id.heilongjiang3,//鹤岗
            R.id.heilongjiang4,//双鸭山
            R.id.heilongjiang5,//大庆
            R.id.heilongjiang6,//伊春
            R.id.heilongjiang7,//佳木斯
            R.id.heilongjiang8,//七台河
            R.id.heilongjiang9,//牡丹江
            R.id.heilongjiang10,//黑河
            R.id.heilongjiang11,//绥化
            R.id.heilongjiang12,//黑龙江
    };
    public static int countyOfShangHai[]=new int[]{
            R.id.shanghai0,//上海
    };
    public static int countyOfJiangSu[]=new int[]{
            R.id.jiangsu0,//南京
            R.id.jiangsu1,//无锡
            R.id.jiangsu2,//徐州
            R.id.jiangsu3,//常州
            R.id.jiangsu4,//苏州
            R.id.jiangsu5,//南通
            R.id.jiangsu6,//连云港
            R.id.jiangsu7,//淮安
            R.id.jiangsu8,//盐城
            R.id.jiangsu9,//扬州
            R.id.jiangsu10,//镇江
            R.id.jiangsu11,//泰州
            R.id.jiangsu12,//宿迁
    };
    public static int countyOfZheJiang[]=new int[]{
            R.id.zhejiang0,//杭州
            R.id.zhejiang1,//宁波
            R.id.zhejiang2,//温州
            R.id.zhejiang3,//嘉兴
            R.id.fujian0,//福州
            R.id.zhejiang5,//丽水
            R.id.zhejiang6,//绍兴
            R.id.zhejiang7,//金华
            R.id.zhejiang8,//衢州
            R.id.zhejiang4,//湖州
            R.id.zhejiang10,//舟山
    };
    public static int countyOfAnHui[]=new int[]{
            R.id.anhui0,//合肥
            R.id.anhui1,//蚌埠
            R.id.anhui2,//芜湖
            R.id.anhui3,//淮南
            R.id.anhui4,//马鞍山
            R.id.anhui5,//淮北
            R.id.anhui6,//铜陵
            R.id.anhui7,//安庆
            R.id.anhui8,//黄山
            R.id.anhui9,//滁州
            R.id.anhui10,//阜阳
            R.id.anhui11,//宿州
            R.id.anhui12,//巢湖
            R.id.anhui13,//六安
            R.id.anhui14,//亳州
            R.id.anhui15,//池州
            R.id.anhui16,//宣城
    };
    public static int countyOfFuJian[]=new int[]{
            R.id.fujian0,//福州
            R.id.fujian1,//厦门
            R.id.fujian2,//莆田
            R.id.fujian3,//三明
            R.id.fujian4,//泉州
            R.id.fujian5,//漳州
            R.id.fujian6,//南平
            R.id.fujian7,//龙岩
            R.id.fujian8,//宁德
    };
    public static int countyOfJiangXi[]=new int[]{
            R.id.jiangxi0,//南昌
            R.id.jiangxi1,//景德镇
            R.id.jiangxi2,//九江
            R.id.jiangxi3,//萍乡
            R.id.jiangxi4,//新余
            R.id.jiangxi5,//鹰潭
            R.id.jiangxi6,//赣州
            R.id.jiangxi7,//宜春
            R.id.jiangxi8,//上饶
            R.id.jiangxi9,//抚州
            R.id.jiangxi10,//吉安
    };
    public static int countyOfShanDong[]=new int[]{
            R.id.shandong0,//济南
            R.id.shandong1,//青岛
            R.id.shandong2,//淄博
            R.id.shandong3,//枣庄
            R.id.shandong4,//东营
            R.id.shandong5,//烟台
            R.id.shandong6,//潍坊
            R.id.shandong7,//济宁
            R.id.shandong8,//泰安
            R.id.shandong9,//威海
            R.id.shandong10,//日照
            R.id.shandong11,//莱芜
            R.id.shandong12,//临沂
            R.id.shandong13,//德州
            R.id.shandong14,//聊城
            R.id.shandong15,//滨州
            R.id.shandong16,//菏泽
    };
    public static int countyOfHeNan[]=new int[]{
            R.id.henan0,//郑州
            R.id.henan1,//开封
            R.id.henan2,//洛阳
            R.id.henan3,//平顶山
            R.id.henan4,//安阳
            R.id.henan5,//鹤壁
            R.id.henan6,//新乡
            R.id.henan7,//焦作
            R.id.henan8,//濮阳
            R.id.henan9,//许昌
            R.id.henan10,//漯河
            R.id.henan11,//三门峡
            R.id.henan12,//南阳
            R.id.henan13,//商丘
            R.id.henan14,//周口
            R.id.henan15,//驻马店
            R.id.henan16,//信阳
    };
    public static int countyOfHuBei[]=new int[]{
            R.id.hubei0,//武汉
            R.id.hubei1,//黄石
            R.id.hubei2,//十堰
            R.id.hubei3,//荆州
            R.id.hubei4,//宜昌
            R.id.hubei5,//襄樊
            R.id.hubei6,//鄂州
            R.id.hubei7,//荆门
            R.id.hubei8,//孝感
            R.id.hubei9,//黄冈
            R.id.hubei10,//咸宁
            R.id.hubei11,//随州
            R.id.hubei12,//恩施
            R.id.hubei13,//神农架
    };
    public static int countyOfHuNan[]=new int[]{
            R.id.hunan0,//长沙
            R.id.hunan1,//株洲
            R.id.hunan2,//湘潭
            R.id.hunan3,//衡阳
            R.id.hunan4,//邵阳
            R.id.hunan5,//岳阳
            R.id.hunan6,//常德
            R.id.hunan7,//张家界
            R.id.hunan8,//益阳
            R.id.hunan9,//郴州
            R.id.hunan10,//永州
            R.id.hunan11,//怀化
            R.id.hunan12,//娄底
            R.id.hunan13,//湘西
    };
    public static int countyOfGuangDong[]=new int[]{
            R.id.guangdong0,//广州
            R.id.guangdong1,//韶关
            R.id.guangdong2,//深圳
            R.id.guangdong3,//珠海
            R.id.guangdong4,//汕头
            R.id.guangdong5,//佛山
            R.id.guangdong6,//江门
            R.id.guangdong7,//湛江
            R.id.guangdong8,//茂名
            R.id.guangdong9,//肇庆
            R.id.guangdong10,//惠州
            R.id.guangdong11,//梅州
            R.id.guangdong12,//汕尾
            R.id.guangdong13,//河源
            R.id.guangdong14,//阳江
            R.id.guangdong16,//清远
            R.id.guangdong17,//东莞
            R.id.guangdong18,//中山
            R.id.guangdong19,//潮州
            R.id.guangdong20,//揭阳
            R.id.guangdong21,//云浮
    };
    public static int countyOfGuangXi[]=new int[]{
            R.id.guangxi0,//南宁
            R.id.guangxi1,//柳州
            R.id.guangxi2,//桂林
            R.id.guangxi3,//梧州
            R.id.guangxi4,//北海
            R.id.guangxi5,//防城港
            R.id.guangxi6,//钦州
            R.id.guangxi7,//贵港
            R.id.guangxi8,//玉林
            R.id.guangxi9,//百色
            R.id.guangxi10,//贺州
            R.id.guangxi11,//河池
            R.id.guangxi12,//来宾
            R.id.guangxi13,//崇左
    };
    /**
     * Only two entries, so index 1 is the last valid position.
     */
    public static int countyOfHaiNan[]=new int[]{
            R.id.hainan0,//海口
            R.id.hainan1,//三亚
    };
    public static int countyOfChongQing[]=new int[]{
            R.id.chongqing0,//重庆
    };
    public static int countyOfSiChuan[]=new int[]{
            R.id.sichuan0,//成都
            R.id.sichuan1,//自贡
            R.id.sichuan2,//攀枝花
            R.id.sichuan3,//泸州
            R.id.sichuan4,//德阳
            R.id.sichuan5,//绵阳
            R.id.sichuan6,//广元
            R.id.sichuan7,//遂宁
            R.id.sichuan8,//内江
            R.id.sichuan9,//乐山
            R.id.sichuan10,//南充
            R.id.sichuan11,//眉山
            R.id.sichuan12,//宜宾
            R.id.sichuan13,//广安
            R.id.sichuan14,//达州
            R.id.sichuan15,//雅安
            R.id.sichuan16,//巴中
            R.id.sichuan17,//资阳
            R.id.sichuan18,//阿坝
            R.id.sichuan19,//甘孜
            R.id.sichuan20,//凉山
    };
    public static int countyOfGuiZhou[]=new int[]{
            R.id.guizhou0,//贵阳
            R.id.guizhou1,//六盘水
            R.id.guizhou2,//遵义
            R.id.guizhou3,//安顺
            R.id.guizhou4,//铜仁
            R.id.guizhou5,//毕节
            R.id.guizhou6,//黔西南
            R.id.guizhou7,//黔东南
            R.id.guizhou8,//黔南
    };
    public static int countyOfYunNan[]=new int[]{
            R.id.yunnan0,//昆明
            R.id.yunnan1,//曲靖
            R.id.yunnan2,//玉溪
            R.id.yunnan3,//保山
            R.id.yunnan4,//昭通
            R.id.yunnan5,//丽江
            R.id.yunnan6,//普洱
            R.id.yunnan7,//临沧
            R.id.yunnan8,//楚雄
            R.id.yunnan9,//红河
            R.id.yunnan10,//文山
            R.id.yunnan11,//西双版纳
            R.id.yunnan12,//大理
            R.id.yunnan13,//德宏
            R.id.yunnan14,//怒江
            R.id.yunnan15,//迪庆
    };
    public static int countyOfXiZang[]=new int[]{
            R.id.xizang0,//拉萨
            R.id.xizang1,//昌都
            R.id.xizang2,//山南
            R.id.xizang3,//日喀则
            R.id.xizang4,//那曲
            R.id.xizang5,//阿里
            R.id.xizang6,//林芝
    };
    /**
     * These ids put a 2 before the index, so countyOfShanXi2[3] is R.id.shanxi23. That keeps them
     * apart from the ids in countyOfShanXi1 while both arrays use the shanxi stem.
     */
    public static int countyOfShanXi2[]=new int[]{
            R.id.shanxi20,//西安
            R.id.shanxi21,//铜川
            R.id.shanxi22,//宝鸡
            R.id.shanxi23,//咸阳
            R.id.shanxi24,//渭南
            R.id.shanxi25,//延安
            R.id.shanxi26,//汉中
            R.id.shanxi27,//榆林
            R.id.shanxi28,//安康
            R.id.shanxi29,//商洛
    };
    public static int countyOfGanSu[]=new int[]{
            R.id.gansu0,//兰州
            R.id.gansu1,//嘉峪关
            R.id.gansu2,//金昌
            R.id.gansu3,//白银
            R.id.gansu4,//天水
            R.id.gansu5,//武威
            R.id.gansu6,//张掖
            R.id.gansu7,//平凉
            R.id.gansu8,//酒泉
            R.id.gansu9,//庆阳
            R.id.gansu10,//定西
            R.id.gansu11,//陇南
            R.id.gansu12,//临夏回族自治州
            R.id.gansu13,//甘南藏族自治州
    };
    public static int countyOfQingHai[]=new int[]{
            R.id.qinghai0,//西宁
            R.id.qinghai1,//海东
            R.id.qinghai2,//海北
            R.id.qinghai3,//海南
            R.id.qinghai4,//黄南
            R.id.qinghai5,//果洛
            R.id.qinghai6,//玉树
            R.id.qinghai7,//海西
    };
    public static int countyOfNingXia[]=new int[]{
            R.id.ningxia0,//银川
            R.id.ningxia1,//石嘴山
            R.id.ningxia2,//吴忠
            R.id.ningxia3,//固原
            R.id.ningxia4,//中卫
    };
    public static int countyOfXinJiang[]=new int[]{
            R.id.xignjiang0,//乌鲁木齐
            R.id.xignjiang1,//克拉玛依
            R.id.xignjiang2,//昌吉回族自治州
            R.id.xignjiang3,//巴音郭楞蒙古自治州
            R.id.xignjiang4,//博尔塔拉蒙古自治州
            R.id.xignjiang5,//伊犁哈萨克自治州
            R.id.xignjiang6,//石河子
            R.id.xignjiang7,//哈密
            R.id.xignjiang8,//吐鲁番
            R.id.xignjiang9,//阿克苏
            R.id.xignjiang10,//喀什
            R.id.xignjiang11,//和田
            R.id.xignjiang12,//阿拉尔
            R.id.xignjiang13,//五家渠
            R.id.xignjiang14,//图木舒克
            R.id.xignjiang15,//伊犁哈萨克自治州
            R.id.xignjiang16,//塔城
            R.id.xignjiang17,//阿勒泰
    };
    /**
     * Hong Kong, Macau and Taiwan reuse the same ids that appear in city instead of ids of their
     * own. A search by id therefore matches both here and in city.
     */
    public static int countyOfHongKong[]=new int[]{
            R.id.xianggang,//香港
    };
    public static int countyOfAoMen[]=new int[]{
            R.id.aomen,//澳门
    };
    public static int countyOfTaiWan[]=new int[]{
            R.id.taiwan,//台湾
    };
}
