{
 "SydeVan": {
  "Version": "1.0",
  "MediaInfos": [
   {
    "@id": "1001",
    "@name": "山河故人",
    "Image": {
     "@src": "poster/1001.png"
    },
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "@key": "SHGR",
    "@pid": 10003,
    "@area": 1,
    "@mediaType": "1,3",
    "@year": "2013",
    "@rtime": "20130101000000",
    "@definitions": "hd,sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100,
    "RefreshData": {
     "@refresh": 0,
     "@data": 32
    }
   },
   {
    "@id": "1002",
    "@name": "长街",
    "Image": {
     "@src": "poster/1002.png"
    },
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "@key": "CJ",
    "@pid": 10003,
    "@area": 1,
    "@mediaType": "1",
    "@year": "2014",
    "@rtime": "20140101000000",
    "@definitions": "sd",
    "@charge": 1,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100,
    "RefreshData": {
     "@refresh": 1,
     "@data": 40
    }
   },
   {
    "@id": "1003",
    "@name": "远行者",
    "Image": {
     "@src": "poster/1003.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "YXZ",
    "@pid": 10004,
    "@area": 3,
    "@mediaType": "2,4",
    "@year": "2012",
    "@rtime": "20120101000000",
    "@definitions": "hd,sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1004",
    "@name": "夜航",
    "Image": {
     "@src": "poster/1004.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "YH",
    "@pid": 10004,
    "@area": 2,
    "@mediaType": "2",
    "@year": "2014",
    "@rtime": "20140101000000",
    "@definitions": "hd",
    "@charge": 1,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1005",
    "@name": "深海纪行",
    "Image": {
     "@src": "poster/1005.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "SHJX",
    "@pid": 10005,
    "@area": 3,
    "@mediaType": "5",
    "@year": "2011",
    "@rtime": "20110101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1006",
    "@name": "城市之声",
    "Image": {
     "@src": "poster/1006.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "CSZS",
    "@pid": 10006,
    "@area": 1,
    "@mediaType": "6",
    "@year": "2013",
    "@rtime": "20130101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1007",
    "@name": "欢乐周末",
    "Image": {
     "@src": "poster/1007.png"
    },
    "Style": {
     "@showtype": 1,
     "@showmode": 2
    },
    "@key": "HLZM",
    "@pid": 10007,
    "@area": 1,
    "@mediaType": "7",
    "@year": "2014",
    "@rtime": "20140101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100,
    "RefreshData": {
     "@refresh": 0,
     "@data": 12
    }
   },
   {
    "@id": "1008",
    "@name": "小熊冒险记",
    "Image": {
     "@src": "poster/1008.png"
    },
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "@key": "XXMXJ",
    "@pid": 10015,
    "@area": 1,
    "@mediaType": "8",
    "@year": "2013",
    "@rtime": "20130101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100,
    "RefreshData": {
     "@refresh": 0,
     "@data": -1
    }
   },
   {
    "@id": "1009",
    "@name": "星河",
    "Image": {
     "@src": "poster/1009.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "XH",
    "@pid": 10004,
    "@area": 3,
    "@mediaType": "2,4",
    "@year": "2010",
    "@rtime": "20100101000000",
    "@definitions": "hd,sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1010",
    "@name": "归途",
    "Image": {
     "@src": "poster/1010.png"
    },
    "Style": {
     "@showtype": 1,
     "@showmode": 1
    },
    "@key": "GT",
    "@pid": 10003,
    "@area": 1,
    "@mediaType": "1",
    "@year": "2014",
    "@rtime": "20140101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1011",
    "@name": "风起时",
    "Image": {
     "@src": "poster/1011.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "FQS",
    "@pid": 10004,
    "@area": 1,
    "@mediaType": "4",
    "@year": "2014",
    "@rtime": "20140101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   },
   {
    "@id": "1012",
    "@name": "晨光",
    "Image": {
     "@src": "poster/1012.png"
    },
    "Style": {
     "@showtype": 0,
     "@showmode": 0
    },
    "@key": "CG",
    "@pid": 10015,
    "@area": 2,
    "@mediaType": "8",
    "@year": "2012",
    "@rtime": "20120101000000",
    "@definitions": "sd",
    "@charge": 0,
    "@avgGrade": 7.5,
    "@sumGrade": 75,
    "@sumGradeTime": 10,
    "@sumPlayTime": 100
   }
  ]
 }
}
