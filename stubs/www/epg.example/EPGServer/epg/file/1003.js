{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1003,
   "@name": "远行者",
   "@pid": 10004,
   "@poster": "poster/1003.png",
   "@charge": "0",
   "Description": "一名旅人穿越大漠的故事。",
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
     "@value": "周行 李雪"
    },
    {
     "@key": "地区",
     "@value": "欧美"
    },
    {
     "@key": "年代",
     "@value": "2012"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100301,
     "@type": 2,
     "@expect": "20120501",
     "Image": {
      "@src": "poster/1003.png"
     },
     "Description": "一名旅人穿越大漠的故事。",
     "Files": [
      {
       "@id": 1003011,
       "@href": "1003011.mp4",
       "@definition": "sd",
       "@time": 60,
       "@averMixKbps": 800
      }
     ],
     "@name": "0",
     "@topic": "远行者（预告）",
     "@key": "YXZYG"
    },
    {
     "@id": 100302,
     "@type": 0,
     "@expect": "20120510",
     "Image": {
      "@src": "poster/1003.png"
     },
     "Description": "一名旅人穿越大漠的故事。",
     "Files": [
      {
       "@id": 1003021,
       "@href": "1003021.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      },
      {
       "@id": 1003022,
       "@href": "1003022.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "远行者",
     "@key": "YXZ2"
    }
   ]
  }
 }
}