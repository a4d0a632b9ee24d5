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
            R.array.beijin_province_item,//北京
            R.array.tianjin_province_item,//天津
            R.array.heibei_province_item,//河北
            R.array.shanxi1_province_item,//山西
            R.array.neimenggu_province_item,//内蒙古
            R.array.liaoning_province_item,//辽宁
            R.array.jilin_province_item,//吉林
            R.array.heilongjiang_province_item,//黑龙江
            R.array.shanghai_province_item,//上海
            R.array.jiangsu_province_item,//江苏
            R.array.zhejiang_province_item,//浙江
            R.array.anhui_province_item,//安徽
            R.array.fujian_province_item,//福建
            R.array.jiangxi_province_item,//江西
            R.array.shandong_province_item,//山东
            R.array.henan_province_item,//河南
            R.array.hubei_province_item,//湖北
            R.array.hunan_province_item,//湖南
            R.array.guangdong_province_item,//广东
            R.array.guangxi_province_item,//广西
            R.array.hainan_province_item,//海南
            R.array.chongqing_province_item,//重庆
            R.array.sichuan_province_item,//四川
            R.array.guizhou_province_item,//贵州
            R.array.yunnan_province_item,//云南
            R.array.xizang_province_item,//西藏
            R.array.shanxi2_province_item,//陕西
            R.array.gansu_province_item,//甘肃
            R.array.qinghai_province_item,//青海
            R.array.linxia_province_item,//宁夏
            R.array.xinjiang_province_item,//新疆
            R.array.hongkong_province_item,//香港
            R.array.aomen_province_item,//澳门
            R.array.taiwan_province_item,//台湾
    };
    /**
     * Beijing, Tianjin, Shanghai and Chongqing each have a single entry. A loop over one of these
     * arrays runs once, and index 0 is its only valid position.
     */
    public static int countyOfBeiJing[]=new int[]{
            R.array.beijin_city_item,//北京
    };
    public static int countyOfTianJing[]=new int[]{
            R.array.tianjin_city_item,//天津
    };
    /**
     * Here each id's suffix equals its index: countyOfHeBei[5] is R.id.hebei5. The length is 11,
     * so valid indexes run from 0 to 10.
     */
    public static int countyOfHeBei[]=new int[]{
            R.array.shijiazhuang_city_item,//石家庄
            R.array.tangshan_city_item,//唐山
            R.array.qinghuangdao_city_item,//秦皇岛
            R.array.handan_city_item,//邯郸
            R.array.xingtai_city_item,//邢台
            R.array.baoding_city_item,//保定
            R.array.zhangjiakou_city_item,//张家口
            R.array.chengde_city_item,//承德
            R.array.cangzhou_city_item,//沧州
            R.array.langfang_city_item,//廊坊
            R.array.hengshui_city_item,//衡水
    };
    /**
     * Two regions share the spelling shanxi. Going by the trailing comments, this array lists the
     * one that city names as R.id.shanxi, and countyOfShanXi2 lists the one named R.id.shanxi2.
     */
    public static int countyOfShanXi1[]=new int[]{
            R.array.taiyuan_city_item,//太原
            R.array.datong_city_item,//大同
            R.array.yangquan_city_item,//阳泉
            R.array.changzhi_city_item,//长治
            R.array.jincheng_city_item,//晋城
            R.array.shuozhou_city_item,//朔州
            R.array.jinzhong_city_item,//晋中
            R.array.yuncheng_city_item,//运城
            R.array.xinzhou_city_item,//忻州
            R.array.linfen_city_item,//临汾
            R.array.lvliang_city_item,//吕梁
    };
    /**
     * 12 entries, indexes 0 to 11, each matching its id suffix: countyOfNeiMengGu[9] is
     * R.id.neimenggu9.
     */
    public static int countyOfNeiMengGu[]=new int[]{
            R.array.huhehaote_city_item,//呼和浩特
            R.array.baotou_city_item,//包头
            R.array.wuhai_city_item,//乌海
            R.array.chifeng_city_item,//赤峰
            R.array.tongliao_city_item,//通辽
            R.array.eerduosi_city_item,//鄂尔多斯
            R.array.hulunbeier_city_item,//呼伦贝尔
            R.array.bayannaoer_city_item,//巴彦淖尔
            R.array.wulanchabu_city_item,//乌兰察布
            R.array.xinganmeng_city_item,//兴安
            R.array.xilinguolemeng_city_item,//锡林郭勒
            R.array.alashanmeng_city_item,//阿拉善
    };
    public static int countyOfLiaoNing[]=new int[]{
            R.array.shenyang_city_item,//沈阳
            R.array.dalian_city_item,//大连
            R.array.anshan_city_item,//鞍山
            R.array.wushun_city_item,//抚顺
            R.array.benxi_city_item,//本溪
            R.array.dandong_city_item,//丹东
            R.array.liaoning_jinzhou_city_item,//锦州
            R.array.yingkou_city_item,//营口
            R.array.fuxin_city_item,//阜新
            R.array.liaoyang_city_item,//辽阳
            R.array.panjin_city_item,//盘锦
            R.array.tieling_city_item,//铁岭
            R.array.zhaoyang_city_item,//朝阳
            R.array.huludao_city_item,//葫芦岛
    };
    public static int countyOfJiLin[]=new int[]{
            R.array.changchun_city_item,//长春
            R.array.jilin_city_item,//吉林
            R.array.siping_city_item,//四平
            R.array.liaoyuan_city_item,//辽源
            R.array.tonghua_city_item,//通化
            R.array.baishan_city_item,//白山
            R.array.songyuan_city_item,//松原
            R.array.baicheng_city_item,//白城
            R.array.yanbian_city_item,//延边
    };
    public static int countyOfHeiLongJiang[]=new int[]{
            R.array.haerbing_city_item,//哈尔滨
            R.array.qiqihaer_city_item,//齐齐哈尔
            R.array.jixi_city_item,//鸡西
            R.array.hegang_city_item,//鹤岗
            R.array.shuangyashan_city_item,//双鸭山
            R.array.daqing_city_item,//大庆
            R.array.heilongjiang_yichun_city_item,//伊春
            R.array.jiamusi_city_item,//佳木斯
            R.array.qitaihe_city_item,//七台河
            R.array.mudanjiang_city_item,//牡丹江
            R.array.heihe_city_item,//黑河
            R.array.suihua_city_item,//绥化
            R.array.daxinganling_city_item,//黑龙江
    };
    public static int countyOfShangHai[]=new int[]{
            R.array.shanghai_city_item,//上海
    };
    public static int countyOfJiangSu[]=new int[]{
            R.array.nanjing_city_item,//南京
            R.array.wuxi_city_item,//无锡
            R.array.xuzhou_city_item,//徐州
            R.array.changzhou_city_item,//常州
            R.array.nanjing_suzhou_city_item,//苏州
            R.array.nantong_city_item,//南通
            R.array.lianyungang_city_item,//连云港
            R.array.huaian_city_item,//淮安
            R.array.yancheng_city_item,//盐城
            R.array.yangzhou_city_item,//扬州
            R.array.zhenjiang_city_item,//镇江
            R.array.jiangsu_taizhou_city_item,//泰州
            R.array.suqian_city_item,//宿迁
    };
    public static int countyOfZheJiang[]=new int[]{
            R.array.hangzhou_city_item,//杭州
            R.array.ningbo_city_item,//宁波
            R.array.wenzhou_city_item,//温州
            R.array.jiaxing_city_item,//嘉兴
            R.array.zejiang_huzhou_city_item,//福州
            R.array.shaoxing_city_item,//丽水
            R.array.jinhua_city_item,//绍兴
            R.array.quzhou_city_item,//金华
            R.array.zhoushan_city_item,//衢州
            R.array.zejiang_taizhou_city_item,//湖州
            R.array.lishui_city_item,//舟山
    };
    public static int countyOfAnHui[]=new int[]{
            R.array.hefei_city_item,//合肥
            R.array.wuhu_city_item,//蚌埠
            R.array.bengbu_city_item,//芜湖
            R.array.huainan_city_item,//淮南
            R.array.maanshan_city_item,//马鞍山
            R.array.huaibei_city_item,//淮北
            R.array.tongling_city_item,//铜陵
            R.array.anqing_city_item,//安庆
            R.array.huangshan_city_item,//黄山
            R.array.chuzhou_city_item,//滁州
            R.array.fuyang_city_item,//阜阳
            R.array.anhui_suzhou_city_item,//宿州
            R.array.chaohu_city_item,//巢湖
            R.array.luan_city_item,//六安
            R.array.haozhou_city_item,//亳州
            R.array.chizhou_city_item,//池州
            R.array.xuancheng_city_item,//宣城
    };
    public static int countyOfFuJian[]=new int[]{
            R.array.huzhou_city_item,//福州
            R.array.xiamen_city_item,//厦门
            R.array.putian_city_item,//莆田
            R.array.sanming_city_item,//三明
            R.array.quanzhou_city_item,//泉州
            R.array.zhangzhou_city_item,//漳州
            R.array.nanp_city_item,//南平
            R.array.longyan_city_item,//龙岩
            R.array.ningde_city_item,//宁德
    };
    public static int countyOfJiangXi[]=new int[]{
            R.array.nanchang_city_item,//南昌
            R.array.jingdezhen_city_item,//景德镇
            R.array.pingxiang_city_item,//九江
            R.array.jiujiang_city_item,//萍乡
            R.array.xinyu_city_item,//新余
            R.array.yingtan_city_item,//鹰潭
            R.array.ganzhou_city_item,//赣州
            R.array.jian_city_item,//宜春
            R.array.jiangxi_yichun_city_item,//上饶
            R.array.jiangxi_wuzhou_city_item,//抚州
            R.array.shangrao_city_item,//吉安
    };
    public static int countyOfShanDong[]=new int[]{
            R.array.jinan_city_item,//济南
            R.array.qingdao_city_item,//青岛
            R.array.zaobo_city_item,//淄博
            R.array.zaozhuang_city_item,//枣庄
            R.array.dongying_city_item,//东营
            R.array.yantai_city_item,//烟台
            R.array.weifang_city_item,//潍坊
            R.array.jining_city_item,//济宁
            R.array.taian_city_item,//泰安
            R.array.weihai_city_item,//威海
            R.array.rizhao_city_item,//日照
            R.array.laiwu_city_item,//莱芜
            R.array.linxi_city_item,//临沂
            R.array.dezhou_city_item,//德州
            R.array.liaocheng_city_item,//聊城
            R.array.shandong_bingzhou_city_item,//滨州
            R.array.heze_city_item,//菏泽
    };
    public static int countyOfHeNan[]=new int[]{
            R.array.zhenshou_city_item,//郑州
            R.array.kaifang_city_item,//开封
            R.array.luoyang_city_item,//洛阳
            R.array.kaipingshan_city_item,//平顶山
            R.array.anyang_city_item,//安阳
            R.array.hebi_city_item,//鹤壁
            R.array.xinxiang_city_item,//新乡
            R.array.jiaozuo_city_item,//焦作
            R.array.buyang_city_item,//濮阳
            R.array.xuchang_city_item,//许昌
            R.array.leihe_city_item,//漯河
            R.array.sanmenxia_city_item,//三门峡
            R.array.nanyang_city_item,//南阳
            R.array.shangqiu_city_item,//商丘
            R.array.xinyang_city_item,//周口
            R.array.zhoukou_city_item,//驻马店
            R.array.zhumadian_city_item,//信阳
    };
    public static int countyOfHuBei[]=new int[]{
            R.array.wuhan_city_item,//武汉
            R.array.huangshi_city_item,//黄石
            R.array.shiyan_city_item,//十堰
            R.array.yichang_city_item,//荆州
            R.array.xiangpan_city_item,//宜昌
            R.array.erzhou_city_item,//襄樊
            R.array.jinmen_city_item,//鄂州
            R.array.xiaogan_city_item,//荆门
            R.array.hubei_jinzhou_city_item,//孝感
            R.array.huanggang_city_item,//黄冈
            R.array.xianning_city_item,//咸宁
            R.array.suizhou_city_item,//随州
            R.array.enshi_city_item,//恩施
            R.array.shenglongjia_city_item,//神农架
    };
    public static int countyOfHuNan[]=new int[]{
            R.array.changsha_city_item,//长沙
            R.array.zhuzhou_city_item,//株洲
            R.array.xiangtan_city_item,//湘潭
            R.array.hengyang_city_item,//衡阳
            R.array.shaoyang_city_item,//邵阳
            R.array.yueyang_city_item,//岳阳
            R.array.changde_city_item,//常德
            R.array.zhangjiajie_city_item,//张家界
            R.array.yiyang_city_item,//益阳
            R.array.hunan_bingzhou_city_item,//郴州
            R.array.yongzhou_city_item,//永州
            R.array.huaihua_city_item,//怀化
            R.array.loudi_city_item,//娄底
            R.array.xiangxi_city_item,//湘西
    };
    public static int countyOfGuangDong[]=new int[]{
            R.array.guangzhou_city_item,//广州
            R.array.shaoguan_city_item,//韶关
            R.array.shenzhen_city_item,//深圳
            R.array.zhuhai_city_item,//珠海
            R.array.shantou_city_item,//汕头
            R.array.foshan_city_item,//佛山
            R.array.jiangmen_city_item,//江门
            R.array.zhangjiang_city_item,//湛江
            R.array.maoming_city_item,//茂名
            R.array.zhaoqing_city_item,//肇庆
            R.array.huizhou_city_item,//惠州
            R.array.meizhou_city_item,//梅州
            R.array.shanwei_city_item,//汕尾
            R.array.heyuan_city_item,//河源
            R.array.yangjiang_city_item,//阳江
            R.array.qingyuan_city_item,//清远
            R.array.dongguan_city_item,//东莞
            R.array.zhongshan_city_item,//中山
            R.array.chaozhou_city_item,//潮州
            R.array.jiyang_city_item,//揭阳
            R.array.yunfu_city_item,//云浮
    };
    public static int countyOfGuangXi[]=new int[]{
            R.array.nanning_city_item,//南宁
            R.array.liuzhou_city_item,//柳州
            R.array.guilin_city_item,//桂林
            R.array.guangxi_wuzhou_city_item,//梧州
            R.array.beihai_city_item,//北海
            R.array.fangchenggang_city_item,//防城港
            R.array.qinzhou_city_item,//钦州
            R.array.guigang_city_item,//贵港
            R.array.yuelin_city_item,//玉林
            R.array.baise_city_item,//百色
            R.array.hezhou_city_item,//贺州
            R.array.hechi_city_item,//河池
            R.array.laibing_city_item,//来宾
            R.array.chuangzuo_city_item,//崇左
    };
    /**
     * Only two entries, so index 1 is the last valid position.
     */
    public static int countyOfHaiNan[]=new int[]{
            R.array.haikou_city_item,//海口
            R.array.sanya_city_item,//三亚
    };
    public static int countyOfChongQing[]=new int[]{
            R.array.chongqing_city_item,//重庆
    };
    public static int countyOfSiChuan[]=new int[]{
            R.array.chengdu_city_item,//成都
            R.array.zigong_city_item,//自贡
            R.array.panzhihua_city_item,//攀枝花
            R.array.luzhou_city_item,//泸州
            R.array.deyang_city_item,//德阳
            R.array.mianyang_city_item,//绵阳
            R.array.guangyuan_city_item,//广元
            R.array.suining_city_item,//遂宁
            R.array.neijiang_city_item,//内江
            R.array.leshan_city_item,//乐山
            R.array.nanchong_city_item,//南充
            R.array.meishan_city_item,//眉山
            R.array.yibing_city_item,//宜宾
            R.array.guangan_city_item,//广安
            R.array.dazhou_city_item,//达州
            R.array.yaan_city_item,//雅安
            R.array.bazhong_city_item,//巴中
            R.array.ziyang_city_item,//资阳
            R.array.abei_city_item,//阿坝
            R.array.ganmu_city_item,//甘孜
            R.array.liangshan_city_item,//凉山
    };
    public static int countyOfGuiZhou[]=new int[]{
            R.array.guiyang_city_item,//贵阳
            R.array.lupanshui_city_item,//六盘水
            R.array.zhunyi_city_item,//遵义
            R.array.anshun_city_item,//安顺
            R.array.tongren_city_item,//铜仁
            R.array.qingxinan_city_item,//毕节
            R.array.biji_city_item,//黔西南
            R.array.qingdongnan_city_item,//黔东南
            R.array.qingnan_city_item,//黔南
    };
    public static int countyOfYunNan[]=new int[]{
            R.array.kunming_city_item,//昆明
            R.array.qujing_city_item,//曲靖
            R.array.yuexi_city_item,//玉溪
            R.array.baoshan_city_item,//保山
            R.array.zhaotong_city_item,//昭通
            R.array.lijiang_city_item,//丽江
            R.array.simao_city_item,//普洱
            R.array.lingcang_city_item,//临沧
            R.array.chuxiong_city_item,//楚雄
            R.array.honghe_city_item,//红河
            R.array.wenshan_city_item,//文山
            R.array.xishuangbanna_city_item,//西双版纳
            R.array.dali_city_item,//大理
            R.array.dehuang_city_item,//德宏
            R.array.nujiang_city_item,//怒江
            R.array.diqing_city_item,//迪庆
    };
    public static int countyOfXiZang[]=new int[]{
            R.array.lasa_city_item,//拉萨
            R.array.changdu_city_item,//昌都
            R.array.shannan_city_item,//山南
            R.array.rgeze_city_item,//日喀则
            R.array.naqu_city_item,//那曲
            R.array.ali_city_item,//阿里
            R.array.linzhi_city_item,//林芝
    };
    /**
     * These ids put a 2 before the index, so countyOfShanXi2[3] is R.id.shanxi23. That keeps them
     * apart from the ids in countyOfShanXi1 while both arrays use the shanxi stem.
     */
    public static int countyOfShanXi2[]=new int[]{
            R.array.xian_city_item,//西安
            R.array.tongchuan_city_item,//铜川
            R.array.baoji_city_item,//宝鸡
            R.array.xianyang_city_item,//咸阳
            R.array.weinan_city_item,//渭南
            R.array.yanan_city_item,//延安
            R.array.hanzhong_city_item,//汉中
            R.array.yulin_city_item,//榆林
            R.array.ankang_city_item,//安康
            R.array.shangluo_city_item,//商洛
    };
    public static int countyOfGanSu[]=new int[]{
            R.array.lanzhou_city_item,//兰州
            R.array.jiayuguan_city_item,//嘉峪关
            R.array.jinchang_city_item,//金昌
            R.array.baiyin_city_item,//白银
            R.array.tianshui_city_item,//天水
            R.array.wuwei_city_item,//武威
            R.array.zhangyue_city_item,//张掖
            R.array.pingliang_city_item,//平凉
            R.array.jiuquan_city_item,//酒泉
            R.array.qingyang_city_item,//庆阳
            R.array.dingxi_city_item,//定西
            R.array.longnan_city_item,//陇南
            R.array.linxia_city_item,//临夏回族自治州
            R.array.gannan_city_item,//甘南藏族自治州
    };
    public static int countyOfQingHai[]=new int[]{
            R.array.xining_city_item,//西宁
            R.array.haidong_city_item,//海东
            R.array.haibai_city_item,//海北
            R.array.huangnan_city_item,//海南
            R.array.hainan_city_item,//黄南
            R.array.guluo_city_item,//果洛
            R.array.yushu_city_item,//玉树
            R.array.haixi_city_item,//海西
    };
    public static int countyOfNingXia[]=new int[]{
            R.array.yinchuan_city_item,//银川
            R.array.shizuishan_city_item,//石嘴山
            R.array.wuzhong_city_item,//吴忠
            R.array.guyuan_city_item,//固原
            R.array.zhongwei_city_item,//中卫
    };
    public static int countyOfXinJiang[]=new int[]{
            R.array.wulumuqi_city_item,//乌鲁木齐
            R.array.kelamayi_city_item,//克拉玛依
            R.array.tulyfan_city_item,//昌吉回族自治州
            R.array.hami_city_item,//巴音郭楞蒙古自治州
            R.array.changji_city_item,//博尔塔拉蒙古自治州
            R.array.boertala_city_item,//伊犁哈萨克自治州
            R.array.bayinguolen_city_item,//石河子
            R.array.akesu_city_item,//哈密
            R.array.kemuleisu_city_item,//吐鲁番
            R.array.geshen_city_item,//阿克苏
            R.array.hetian_city_item,//喀什
            R.array.yili_city_item,//和田
            R.array.tacheng_city_item,//阿拉尔
            R.array.aleitai_city_item,//五家渠
            R.array.shihezi_city_item,//图木舒克
            R.array.alaer_city_item,//伊犁哈萨克自治州
            R.array.tumushihe_city_item,//塔城
            R.array.wujiaqu_city_item,//阿勒泰
    };
    /**
     * Hong Kong, Macau and Taiwan reuse the same ids that appear in city instead of ids of their
     * own. A search by id therefore matches both here and in city.
     */
    public static int countyOfHongKong[]=new int[]{
            R.array.hongkong_city_item,//香港
    };
    public static int countyOfAoMen[]=new int[]{
            R.array.aomen_city_item,//澳门
    };
    public static int countyOfTaiWan[]=new int[]{
            R.array.taiwan_city_item,//台湾
    };
}
