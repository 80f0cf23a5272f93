{
 "SydeVan": {
  "Version": "1",
  "AreaItem": {
   "@value": "地区",
   "Items": [
    {
     "@id": "1",
     "@name": "内地"
    },
    {
     "@id": "2",
     "@name": "港台"
    },
    {
     "@id": "3",
     "@name": "欧美"
    }
   ]
  },
  "SexItem": {
   "@value": "性别",
   "Items": [
    {
     "@id": "1",
     "@name": "男"
    },
    {
     "@id": "2",
     "@name": "女"
    }
   ]
  },
  "ConstellationItem": {
   "@value": "星座",
   "Items": [
    {
     "@id": "1",
     "@name": "白羊座"
    },
    {
     "@id": "2",
     "@name": "金牛座"
    },
    {
     "@id": "3",
     "@name": "双子座"
    },
    {
     "@id": "4",
     "@name": "巨蟹座"
    },
    {
     "@id": "5",
     "@name": "狮子座"
    },
    {
     "@id": "6",
     "@name": "处女座"
    },
    {
     "@id": "7",
     "@name": "天秤座"
    },
    {
     "@id": "8",
     "@name": "天蝎座"
    },
    {
     "@id": "9",
     "@name": "射手座"
    },
    {
     "@id": "10",
     "@name": "摩羯座"
    },
    {
     "@id": "11",
     "@name": "水瓶座"
    },
    {
     "@id": "12",
     "@name": "双鱼座"
    }
   ]
  },
  "BloodTypeItem": {
   "@value": "血型",
   "Items": [
    {
     "@id": "1",
     "@name": "A型"
    },
    {
     "@id": "2",
     "@name": "B型"
    },
    {
     "@id": "3",
     "@name": "O型"
    },
    {
     "@id": "4",
     "@name": "AB型"
    }
   ]
  },
  "ProductionTypeItem": {
   "@value": "作品类型",
   "Items": [
    {
     "@id": "1",
     "@name": "电视剧"
    },
    {
     "@id": "2",
     "@name": "电影"
    },
    {
     "@id": "3",
     "@name": "综艺"
    }
   ]
  },
  "StarTitle": {
   "@value": "明星库"
  },
  "StarItem": [
   {
    "@id": 3001,
    "Items": [
     {
      "@id": "UserName",
      "@name": "赵涛"
     },
     {
      "@id": "FirstuserName",
      "@name": "ZT"
     },
     {
      "@id": "EnglishName",
      "@name": "Zhao Tao"
     },
     {
      "@id": "Sex",
      "@name": "2"
     },
     {
      "@id": "Constellation",
      "@name": "5"
     },
     {
      "@id": "AreaId",
      "@name": "1"
     },
     {
      "@id": "BloodType",
      "@name": "1"
     },
     {
      "@id": "BirthString",
      "@name": "1977-01-28"
     },
     {
      "@id": "BirthArea",
      "@name": "山西"
     },
     {
      "@id": "Work",
      "@name": "演员"
     },
     {
      "@id": "ProductionType",
      "@name": "1,2"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3001.png"
     },
     {
      "@id": "Remark",
      "@name": "以细腻的表演见长。"
     }
    ]
   },
   {
    "@id": 3002,
    "Items": [
     {
      "@id": "UserName",
      "@name": "张艺"
     },
     {
      "@id": "FirstuserName",
      "@name": "ZY"
     },
     {
      "@id": "EnglishName",
      "@name": "Zhang Yi"
     },
     {
      "@id": "Sex",
      "@name": "1"
     },
     {
      "@id": "Constellation",
      "@name": "9"
     },
     {
      "@id": "AreaId",
      "@name": "1"
     },
     {
      "@id": "BloodType",
      "@name": "2"
     },
     {
      "@id": "BirthString",
      "@name": "1975-05-03"
     },
     {
      "@id": "BirthArea",
      "@name": "北京"
     },
     {
      "@id": "Work",
      "@name": "演员、歌手"
     },
     {
      "@id": "ProductionType",
      "@name": "1,3"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3002.png"
     },
     {
      "@id": "Remark",
      "@name": "影视歌三栖。"
     }
    ]
   },
   {
    "@id": 3003,
    "Items": [
     {
      "@id": "UserName",
      "@name": "李雪"
     },
     {
      "@id": "FirstuserName",
      "@name": "LX"
     },
     {
      "@id": "EnglishName",
      "@name": "Li Xue"
     },
     {
      "@id": "Sex",
      "@name": "2"
     },
     {
      "@id": "Constellation",
      "@name": "3"
     },
     {
      "@id": "AreaId",
      "@name": "1"
     },
     {
      "@id": "BloodType",
      "@name": "3"
     },
     {
      "@id": "BirthString",
      "@name": "1985-03-21"
     },
     {
      "@id": "BirthArea",
      "@name": "上海"
     },
     {
      "@id": "Work",
      "@name": "演员"
     },
     {
      "@id": "ProductionType",
      "@name": "1,2"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3003.png"
     },
     {
      "@id": "Remark",
      "@name": "新生代演员。"
     }
    ]
   },
   {
    "@id": 3004,
    "Items": [
     {
      "@id": "UserName",
      "@name": "周行"
     },
     {
      "@id": "FirstuserName",
      "@name": "ZX"
     },
     {
      "@id": "EnglishName",
      "@name": "Zhou Xing"
     },
     {
      "@id": "Sex",
      "@name": "1"
     },
     {
      "@id": "Constellation",
      "@name": "11"
     },
     {
      "@id": "AreaId",
      "@name": "2"
     },
     {
      "@id": "BloodType",
      "@name": "1"
     },
     {
      "@id": "BirthString",
      "@name": "1980-12-01"
     },
     {
      "@id": "BirthArea",
      "@name": "香港"
     },
     {
      "@id": "Work",
      "@name": "演员"
     },
     {
      "@id": "ProductionType",
      "@name": "2"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3004.png"
     },
     {
      "@id": "Remark",
      "@name": "动作片演员。"
     }
    ]
   },
   {
    "@id": 3006,
    "Items": [
     {
      "@id": "UserName",
      "@name": "新人"
     },
     {
      "@id": "FirstuserName",
      "@name": "XR"
     },
     {
      "@id": "EnglishName",
      "@name": "Xin Ren"
     },
     {
      "@id": "Sex",
      "@name": "2"
     },
     {
      "@id": "Constellation",
      "@name": "1"
     },
     {
      "@id": "AreaId",
      "@name": "1"
     },
     {
      "@id": "BloodType",
      "@name": "3"
     },
     {
      "@id": "BirthString",
      "@name": "1995-04-02"
     },
     {
      "@id": "BirthArea",
      "@name": "成都"
     },
     {
      "@id": "Work",
      "@name": "演员"
     },
     {
      "@id": "ProductionType",
      "@name": "1"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3006.png"
     },
     {
      "@id": "Remark",
      "@name": "刚刚出道。"
     }
    ]
   },
   {
    "@id": 3005,
    "Items": [
     {
      "@id": "UserName",
      "@name": "吴迪"
     },
     {
      "@id": "FirstuserName",
      "@name": "WD"
     },
     {
      "@id": "EnglishName",
      "@name": "Wu Di"
     },
     {
      "@id": "Sex",
      "@name": "1"
     },
     {
      "@id": "Constellation",
      "@name": "7"
     },
     {
      "@id": "AreaId",
      "@name": "3"
     },
     {
      "@id": "BloodType",
      "@name": "4"
     },
     {
      "@id": "BirthString",
      "@name": "1982-07-15"
     },
     {
      "@id": "BirthArea",
      "@name": "纽约"
     },
     {
      "@id": "Work",
      "@name": "演员、主持人"
     },
     {
      "@id": "ProductionType",
      "@name": "2,3"
     },
     {
      "@id": "StarPhoto",
      "@name": "star/3005.png"
     },
     {
      "@id": "Remark",
      "@name": "主持综艺多年。"
     }
    ]
   }
  ]
 }
}