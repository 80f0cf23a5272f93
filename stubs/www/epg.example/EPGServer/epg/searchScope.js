{
 "SydeVan": {
  "Version": "1",
  "SearchScopes": [
   {
    "@id": 10003,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "3",
       "@name": "家庭"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 10004,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 10005,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "5",
       "@name": "自然"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 10006,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "6",
       "@name": "演唱会"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 10007,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "7",
       "@name": "真人秀"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 10015,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 30001,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      },
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 30002,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      },
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 40011,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      },
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 40012,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      },
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   },
   {
    "@id": 40021,
    "EPGSearchArea": {
     "Name": "地区",
     "SearchAreas": [
      {
       "@epgAreaId": "1",
       "@epgAreaName": "内地",
       "@areaType": "1"
      },
      {
       "@epgAreaId": "2",
       "@epgAreaName": "港台",
       "@areaType": "2"
      },
      {
       "@epgAreaId": "3",
       "@epgAreaName": "欧美",
       "@areaType": "3"
      }
     ]
    },
    "EPGSearchType": {
     "Name": "类型",
     "Categories": [
      {
       "@id": "1",
       "@name": "剧情"
      },
      {
       "@id": "2",
       "@name": "动作"
      },
      {
       "@id": "4",
       "@name": "爱情"
      },
      {
       "@id": "8",
       "@name": "动画"
      }
     ]
    },
    "EPGSearchYear": {
     "Name": "年代",
     "SearchYears": [
      {
       "@epgYearId": "1",
       "@epgYearName": "2014",
       "@yearType": "2014"
      },
      {
       "@epgYearId": "2",
       "@epgYearName": "2013",
       "@yearType": "2013"
      },
      {
       "@epgYearId": "3",
       "@epgYearName": "更早",
       "@yearType": "2012,2011,2010"
      }
     ]
    }
   }
  ]
 }
}