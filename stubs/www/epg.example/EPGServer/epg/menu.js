{
 "SydeVan": {
  "Version": "1.0",
  "Menu": {
   "Home": {
    "@name": "首页",
    "GalleryCommend": {
     "MediaInfos": [
      {
       "@name": "山河故人",
       "Image": {
        "@src": "poster/1001.png"
       },
       "Style": {
        "@showtype": 1,
        "@showmode": 1
       },
       "@ref": "1001"
      },
      {
       "@name": "远行者",
       "Image": {
        "@src": "poster/1003.png"
       },
       "Style": {
        "@showtype": 0,
        "@showmode": 0
       },
       "@ref": "1003"
      },
      {
       "@name": "深海纪行",
       "Image": {
        "@src": "poster/1005.png"
       },
       "Style": {
        "@showtype": 0,
        "@showmode": 0
       },
       "@ref": "1005"
      },
      {
       "@name": "欢乐周末",
       "Image": {
        "@src": "poster/1007.png"
       },
       "Style": {
        "@showtype": 1,
        "@showmode": 2
       },
       "@ref": "1007"
      },
      {
       "@name": "小熊冒险记",
       "Image": {
        "@src": "poster/1008.png"
       },
       "Style": {
        "@showtype": 1,
        "@showmode": 1
       },
       "@ref": "1008"
      },
      {
       "@name": "星河",
       "Image": {
        "@src": "poster/1009.png"
       },
       "Style": {
        "@showtype": 0,
        "@showmode": 0
       },
       "@ref": "1009"
      },
      {
       "@name": "长街",
       "Image": {
        "@src": "poster/1002.png"
       },
       "Style": {
        "@showtype": 1,
        "@showmode": 1
       },
       "@ref": "1002"
      },
      {
       "@name": "夜航",
       "Image": {
        "@src": "poster/1004.png"
       },
       "Style": {
        "@showtype": 0,
        "@showmode": 0
       },
       "@ref": "1004"
      },
      {
       "@name": "城市之声",
       "Image": {
        "@src": "poster/1006.png"
       },
       "Style": {
        "@showtype": 0,
        "@showmode": 0
       },
       "@ref": "1006"
      }
     ]
    },
    "HwRecommend": {
     "Pages": [
      {
       "MediaInfos": [
        {
         "@name": "山河故人",
         "Image": {
          "@src": "poster/1001.png"
         },
         "Style": {
          "@showtype": 1,
          "@showmode": 1
         },
         "@ref": "1001"
        },
        {
         "@name": "长街",
         "Image": {
          "@src": "poster/1002.png"
         },
         "Style": {
          "@showtype": 1,
          "@showmode": 1
         },
         "@ref": "1002"
        },
        {
         "@name": "远行者",
         "Image": {
          "@src": "poster/1003.png"
         },
         "Style": {
          "@showtype": 0,
          "@showmode": 0
         },
         "@ref": "1003"
        },
        {
         "@name": "夜航",
         "Image": {
          "@src": "poster/1004.png"
         },
         "Style": {
          "@showtype": 0,
          "@showmode": 0
         },
         "@ref": "1004"
        }
       ]
      },
      {
       "MediaInfos": [
        {
         "@name": "深海纪行",
         "Image": {
          "@src": "poster/1005.png"
         },
         "Style": {
          "@showtype": 0,
          "@showmode": 0
         },
         "@ref": "1005"
        },
        {
         "@name": "城市之声",
         "Image": {
          "@src": "poster/1006.png"
         },
         "Style": {
          "@showtype": 0,
          "@showmode": 0
         },
         "@ref": "1006"
        },
        {
         "@name": "欢乐周末",
         "Image": {
          "@src": "poster/1007.png"
         },
         "Style": {
          "@showtype": 1,
          "@showmode": 2
         },
         "@ref": "1007"
        },
        {
         "@name": "小熊冒险记",
         "Image": {
          "@src": "poster/1008.png"
         },
         "Style": {
          "@showtype": 1,
          "@showmode": 1
         },
         "@ref": "1008"
        }
       ]
      }
     ]
    }
   },
   "MemberDistrict": {
    "Name": "VIP",
    "ChargeTolls": [
     {
      "@id": "50001",
      "@name": "VIP电影包",
      "@pid": 10004,
      "Remark": "畅看包内全部电影",
      "MediaInfos": "1004,1009",
      "Image": {
       "@src": "vip/50001.png"
      }
     },
     {
      "@id": "50002",
      "@name": "VIP剧集包",
      "@pid": 10003,
      "Remark": "畅看包内全部剧集",
      "MediaInfos": "1002",
      "Image": {
       "@src": "vip/50002.png"
      }
     },
     {
      "@id": "50003",
      "@name": "回看频道包",
      "@pid": 20000,
      "Remark": "畅看全部收费频道的回看节目",
      "MediaInfos": "103",
      "Image": {
       "@src": "vip/50003.png"
      }
     }
    ]
   },
   "Sections": [
    {
     "@id": "10003",
     "@name": "电视剧",
     "@refreshCount": 3,
     "Style": {
      "@showtype": 1,
      "@showmode": 1
     },
     "MediaInfos": "1001,1002,1010",
     "Categories": [
      {
       "@id": "20031",
       "@name": "热播剧",
       "@type": 0,
       "MediaInfos": "1001,1002"
      },
      {
       "@id": "20032",
       "@name": "新剧",
       "@type": 0,
       "MediaInfos": "1010,1001"
      }
     ]
    },
    {
     "@id": "10004",
     "@name": "电影",
     "@refreshCount": 0,
     "Style": {
      "@showtype": 0,
      "@showmode": 0
     },
     "MediaInfos": "1003,1004,1009,1011",
     "Categories": [
      {
       "@id": "20041",
       "@name": "动作片",
       "@type": 0,
       "MediaInfos": "1003,1009"
      },
      {
       "@id": "20042",
       "@name": "爱情片",
       "@type": 0,
       "MediaInfos": "1003,1011"
      },
      {
       "@id": "20043",
       "@name": "VIP电影",
       "@type": 1,
       "MediaInfos": "1004,1009"
      }
     ]
    },
    {
     "@id": "10005",
     "@name": "纪录片",
     "@refreshCount": 0,
     "Style": {
      "@showtype": 0,
      "@showmode": 0
     },
     "MediaInfos": "1005",
     "Categories": [
      {
       "@id": "20051",
       "@name": "自然",
       "@type": 0,
       "MediaInfos": "1005"
      }
     ]
    },
    {
     "@id": "10006",
     "@name": "音乐",
     "@refreshCount": 0,
     "Style": {
      "@showtype": 0,
      "@showmode": 0
     },
     "MediaInfos": "1006",
     "Categories": [
      {
       "@id": "20061",
       "@name": "演唱会",
       "@type": 0,
       "MediaInfos": "1006"
      }
     ]
    },
    {
     "@id": "10007",
     "@name": "综艺",
     "@refreshCount": 1,
     "Style": {
      "@showtype": 1,
      "@showmode": 2
     },
     "MediaInfos": "1007",
     "Categories": [
      {
       "@id": "20071",
       "@name": "真人秀",
       "@type": 0,
       "MediaInfos": "1007"
      }
     ]
    },
    {
     "@id": "10015",
     "@name": "动漫",
     "@refreshCount": 0,
     "Style": {
      "@showtype": 1,
      "@showmode": 1
     },
     "MediaInfos": "1008,1012",
     "Categories": [
      {
       "@id": "20151",
       "@name": "少儿动画",
       "@type": 0,
       "MediaInfos": "1008,1012"
      }
     ]
    }
   ],
   "Prefecture": {
    "@id": "-100",
    "@name": "专区",
    "Businesses": [
     {
      "@id": "40001",
      "@name": "少儿专区",
      "@remark": "动画与儿童节目",
      "Image": {
       "@src": "business/40001.png"
      },
      "Sections": [
       {
        "@id": "40011",
        "@name": "动画",
        "Style": {
         "@showtype": 1,
         "@showmode": 1
        },
        "MediaInfos": "1008,1012",
        "Categories": [
         {
          "@id": "40011",
          "@name": "动画",
          "@type": 0,
          "MediaInfos": "1008,1012"
         }
        ]
       },
       {
        "@id": "40012",
        "@name": "纪录",
        "Style": {
         "@showtype": 0,
         "@showmode": 0
        },
        "MediaInfos": "1005",
        "Categories": [
         {
          "@id": "40012",
          "@name": "纪录",
          "@type": 0,
          "MediaInfos": "1005"
         }
        ]
       }
      ]
     },
     {
      "@id": "40002",
      "@name": "影院专区",
      "@remark": "精选电影",
      "Image": {
       "@src": "business/40002.png"
      },
      "Sections": [
       {
        "@id": "40021",
        "@name": "精选",
        "Style": {
         "@showtype": 0,
         "@showmode": 0
        },
        "MediaInfos": "1003,1009",
        "Categories": [
         {
          "@id": "40021",
          "@name": "精选",
          "@type": 0,
          "MediaInfos": "1003,1009"
         }
        ]
       }
      ]
     }
    ]
   },
   "Coming": {
    "@id": "-102",
    "@name": "即将上线",
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "Sections": [
     {
      "@id": "30001",
      "@name": "电影预告",
      "Style": {
       "@showtype": 0,
       "@showmode": 0
      },
      "MediaInfos": "1011"
     },
     {
      "@id": "30002",
      "@name": "剧集预告",
      "Style": {
       "@showtype": 1,
       "@showmode": 1
      },
      "MediaInfos": "1010"
     }
    ]
   }
  }
 }
}
