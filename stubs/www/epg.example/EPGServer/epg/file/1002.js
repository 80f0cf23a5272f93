{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1002,
   "@name": "长街",
   "@pid": 10003,
   "@poster": "poster/1002.png",
   "@charge": "1",
   "Description": "老街上的人情与变迁。",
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
     "@value": "王成"
    },
    {
     "@key": "主演",
     "@value": "李雪 赵涛"
    },
    {
     "@key": "地区",
     "@value": "内地"
    },
    {
     "@key": "年代",
     "@value": "2014"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100201,
     "@type": 0,
     "@expect": "20140301",
     "Image": {
      "@src": "poster/1002.png"
     },
     "Description": "老街上的人情与变迁。",
     "Files": [
      {
       "@id": 1002011,
       "@href": "1002011.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "",
     "@key": "CJ1"
    },
    {
     "@id": 100202,
     "@type": 0,
     "@expect": "20140302",
     "Image": {
      "@src": "poster/1002.png"
     },
     "Description": "老街上的人情与变迁。",
     "Files": [
      {
       "@id": 1002021,
       "@href": "1002021.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "",
     "@key": "CJ2"
    },
    {
     "@id": 100203,
     "@type": 0,
     "@expect": "20140303",
     "Image": {
      "@src": "poster/1002.png"
     },
     "Description": "老街上的人情与变迁。",
     "Files": [
      {
       "@id": 1002031,
       "@href": "1002031.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "3",
     "@topic": "",
     "@key": "CJ3"
    }
   ],
   "@fee": "5"
  }
 }
}