{
 "SydeVan": {
  "Version": "1",
  "Sections": [
   {
    "@id": "10003",
    "@name": "电视剧",
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "HotSearchs": [
     {
      "@keyWord": "山河故人",
      "@ref": 1001
     },
     {
      "@keyWord": "长街",
      "@ref": 1002
     }
    ]
   },
   {
    "@id": "10004",
    "@name": "电影",
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "HotSearchs": [
     {
      "@keyWord": "远行者",
      "@ref": 1003
     },
     {
      "@keyWord": "星河",
      "@ref": 1009
     },
     {
      "@keyWord": "夜航",
      "@ref": 1004
     }
    ]
   },
   {
    "@id": "10005",
    "@name": "纪录片",
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "HotSearchs": [
     {
      "@keyWord": "深海纪行",
      "@ref": 1005
     }
    ]
   },
   {
    "@id": "10006",
    "@name": "音乐",
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "HotSearchs": [
     {
      "@keyWord": "城市之声",
      "@ref": 1006
     }
    ]
   },
   {
    "@id": "10007",
    "@name": "综艺",
    "Style": {
     "@showtype": 1,
     "@showmode": 2
    },
    "HotSearchs": [
     {
      "@keyWord": "欢乐周末",
      "@ref": 1007
     }
    ]
   },
   {
    "@id": "10015",
    "@name": "动漫",
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "HotSearchs": [
     {
      "@keyWord": "小熊冒险记",
      "@ref": 1008
     }
    ]
   }
  ]
 }
}