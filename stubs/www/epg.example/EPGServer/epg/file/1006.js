{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1006,
   "@name": "城市之声",
   "@pid": 10006,
   "@poster": "poster/1006.png",
   "@charge": "0",
   "Description": "城市音乐节现场。",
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
     "@value": "孙乐"
    },
    {
     "@key": "主演",
     "@value": "张艺"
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
     "@id": 100601,
     "@type": 2,
     "@expect": "20130520",
     "Image": {
      "@src": "poster/1006.png"
     },
     "Description": "城市音乐节现场。",
     "Files": [
      {
       "@id": 1006011,
       "@href": "1006011.mp4",
       "@definition": "sd",
       "@time": 60,
       "@averMixKbps": 800
      }
     ],
     "@name": "0",
     "@topic": "城市之声（预告）",
     "@key": "CSZSYG"
    },
    {
     "@id": 100602,
     "@type": 0,
     "@expect": "20130601",
     "Image": {
      "@src": "poster/1006.png"
     },
     "Description": "城市音乐节现场。",
     "Files": [
      {
       "@id": 1006021,
       "@href": "1006021.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "开场曲",
     "@key": "CSZS2"
    },
    {
     "@id": 100603,
     "@type": 0,
     "@expect": "20130601",
     "Image": {
      "@src": "poster/1006.png"
     },
     "Description": "城市音乐节现场。",
     "Files": [
      {
       "@id": 1006031,
       "@href": "1006031.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "3",
     "@topic": "城市之声",
     "@key": "CSZS3"
    },
    {
     "@id": 100604,
     "@type": 0,
     "@expect": "20130601",
     "Image": {
      "@src": "poster/1006.png"
     },
     "Description": "城市音乐节现场。",
     "Files": [
      {
       "@id": 1006041,
       "@href": "1006041.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "4",
     "@topic": "安可",
     "@key": "CSZS4"
    }
   ]
  }
 }
}