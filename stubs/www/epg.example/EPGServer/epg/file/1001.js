{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1001,
   "@name": "山河故人",
   "@pid": 10003,
   "@poster": "poster/1001.png",
   "@charge": "0",
   "Description": "一个小镇三代人二十年的悲欢。",
   "Style": {
    "@showtype": 1,
    "@showmode": 1
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "贾平"
    },
    {
     "@key": "主演",
     "@value": "赵涛 张艺"
    },
    {
     "@key": "地区",
     "@value": "内地"
    },
    {
     "@key": "年代",
     "@value": "2013"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100101,
     "@type": 2,
     "@expect": "20130901",
     "Image": {
      "@src": "poster/1001.png"
     },
     "Description": "一个小镇三代人二十年的悲欢。",
     "Files": [
      {
       "@id": 1001011,
       "@href": "1001011.mp4",
       "@definition": "hd",
       "@time": 60,
       "@averMixKbps": 1500
      }
     ],
     "@name": "0",
     "@topic": "山河故人（预告）",
     "@key": "SHGRYG"
    },
    {
     "@id": 100102,
     "@type": 0,
     "@expect": "20130902",
     "Image": {
      "@src": "poster/1001.png"
     },
     "Description": "一个小镇三代人二十年的悲欢。",
     "Files": [
      {
       "@id": 1001021,
       "@href": "1001021.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1001022,
       "@href": "1001022.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "",
     "@key": "SHGR1"
    },
    {
     "@id": 100103,
     "@type": 0,
     "@expect": "20130903",
     "Image": {
      "@src": "poster/1001.png"
     },
     "Description": "一个小镇三代人二十年的悲欢。",
     "Files": [
      {
       "@id": 1001031,
       "@href": "1001031.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1001032,
       "@href": "1001032.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "",
     "@key": "SHGR2"
    },
    {
     "@id": 100104,
     "@type": 0,
     "@expect": "20130904",
     "Image": {
      "@src": "poster/1001.png"
     },
     "Description": "一个小镇三代人二十年的悲欢。",
     "Files": [
      {
       "@id": 1001041,
       "@href": "1001041.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1001042,
       "@href": "1001042.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "3",
     "@topic": "",
     "@key": "SHGR3"
    },
    {
     "@id": 100105,
     "@type": 0,
     "@expect": "20130905",
     "Image": {
      "@src": "poster/1001.png"
     },
     "Description": "一个小镇三代人二十年的悲欢。",
     "Files": [
      {
       "@id": 1001051,
       "@href": "1001051.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1001052,
       "@href": "1001052.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "4",
     "@topic": "",
     "@key": "SHGR4"
    }
   ]
  }
 }
}