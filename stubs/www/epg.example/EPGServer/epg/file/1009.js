{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1009,
   "@name": "星河",
   "@pid": 10004,
   "@poster": "poster/1009.png",
   "@charge": "0",
   "Description": "星际航行中的一次抉择。",
   "Style": {
    "@showtype": 0,
    "@showmode": 0
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "刘远"
    },
    {
     "@key": "主演",
     "@value": "周行 赵涛"
    },
    {
     "@key": "地区",
     "@value": "欧美"
    },
    {
     "@key": "年代",
     "@value": "2010"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100901,
     "@type": 0,
     "@expect": "20100801",
     "Image": {
      "@src": "poster/1009.png"
     },
     "Description": "星际航行中的一次抉择。",
     "Files": [
      {
       "@id": 1009011,
       "@href": "1009011.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1009012,
       "@href": "1009012.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "星河",
     "@key": "XH1"
    }
   ]
  }
 }
}