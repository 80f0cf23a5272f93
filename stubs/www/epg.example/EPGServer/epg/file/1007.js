{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1007,
   "@name": "欢乐周末",
   "@pid": 10007,
   "@poster": "poster/1007.png",
   "@charge": "0",
   "Description": "周末的欢乐游戏。",
   "Style": {
    "@showtype": 1,
    "@showmode": 2
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "郑欢"
    },
    {
     "@key": "主演",
     "@value": "吴迪 张艺"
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
     "@id": 100701,
     "@type": 0,
     "@expect": "20140105",
     "Image": {
      "@src": "poster/1007.png"
     },
     "Description": "周末的欢乐游戏。",
     "Files": [
      {
       "@id": 1007011,
       "@href": "1007011.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "第一期",
     "@key": "HLZM1"
    },
    {
     "@id": 100702,
     "@type": 0,
     "@expect": "20140112",
     "Image": {
      "@src": "poster/1007.png"
     },
     "Description": "周末的欢乐游戏。",
     "Files": [
      {
       "@id": 1007021,
       "@href": "1007021.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "第二期",
     "@key": "HLZM2"
    }
   ]
  }
 }
}